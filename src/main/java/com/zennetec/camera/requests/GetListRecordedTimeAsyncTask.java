/*
 * Background task that fetches text for its first argument and splits it into a table of strings,
 * returning null when no content comes back.
 */
package com.zennetec.camera.requests;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class GetListRecordedTimeAsyncTask extends AsyncTask<String, String, String[][]>{
	private Activity mActivity;
	private ProgressDialog dialog;

	private String returnValue = "";

	private String coderesponse = "";

	@Override
	protected void onPreExecute() {
	}

	@RequiresApi(api = Build.VERSION_CODES.N)
	@Override
	protected String[][] doInBackground(String... arg0) {
		JSONParser jsonParser = new JSONParser();
		String value = jsonParser.getContent(arg0[0]);
		if (value != null) {

			int NDISPLAY = 1000;
			for (int i = 0; i <= value.length() / NDISPLAY; i++) {
				int end = (i + 1) * NDISPLAY;
				if (end > value.length())
					end = value.length();
			}

			// rows are separated by ",|", columns by ","
			String[] sep_1 = value.split(",\\|");
			int rows = sep_1.length;
			// The column count comes from the first row, so every row must have at least that many
			// fields; extra fields in later rows are dropped.
			int cols = sep_1[0].split(",").length;

			// For example "a,b,|c,d" splits into rows "a,b" and "c,d", giving a 2 by 2 table.
			String[][] date = new String[rows][cols];
			for (int i = 0; i < rows; i++) {
				String[] sep_2 = sep_1[i].split(",");
				for (int j = 0; j < cols; j++) {
					date[i][j] = sep_2[j];
				}
			}

			return date;
		}
		return null;
	}
}
