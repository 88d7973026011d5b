/*
 * Fetches the sub-users of an account and the cameras each one can see, then shows them in a list.
 * VideList checks connectivity, reads the session id and user id from SessionManager, and starts
 * the task against the getListSubUsers endpoint. doInBackground calls getJSONFromUrl, which posts
 * those two ids as a JSON body and returns the raw reply. doInBackground then parses that reply
 * into SubUsers with nested Profile and CameraPar objects. The onPostExecute that VideList
 * supplies binds the result to the ListUsers view and dismisses the progress dialog that
 * onPreExecute showed.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import com.fenvato.camera.adapter.UsersAdapter;
import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Profile;
import com.fenvato.camera.entity.SubUsers;
import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetListUsersRequestServer extends AsyncTask<String, String, ArrayList<SubUsers>> {
		String sessionId ;
		String user_id ; 
		 /**
		  * Scratch object for each parsed camera; a new CameraPar is assigned before each one is
		  * filled and added, so list entries do not share it.
		  */
		 private  CameraPar camera ;
		private Activity mActivity ;
		private ProgressDialog dialog;
		private String returnValue = "";
		private String coderesponse = "";
		
		/**
		 * Instance state filled by getJSONFromUrl; json keeps its last value, so a failed read
		 * returns what the previous call stored, or "" on a first call.
		 */
		InputStream is      = null;
		String json    = "";
		
	   /**
	    * Both ids go into the request body as given; this is the constructor VideList uses.
	    */
	   public GetListUsersRequestServer(Activity mActivity,String sessionId, String user_id , ProgressDialog dialog) {
		    this.mActivity = mActivity;
		    this.dialog = dialog;
		    this.user_id = user_id ;
		    this.sessionId = sessionId ;
	    }

	    
	    
	/**
	 * Leaves sessionId and user_id null; org.json's put drops a key whose value is null, so a
	 * request from this instance carries neither field.
	 */
	public GetListUsersRequestServer(Activity mActivity, ProgressDialog dialog) {
			this.mActivity = mActivity;
		    this.dialog = dialog;
	}



	/**
	 * Runs on the UI thread before the request. The dialog may be null. It is shown only while the
	 * activity is not finishing and the dialog is not already visible, with outside touches
	 * disabled so tapping around it does not close it.
	 */
	@Override
	    protected void onPreExecute() {
		    if (dialog!=null){
		    	dialog.setMessage(mActivity.getString(R.string.loading)+"...");
	    	}
			if (!mActivity.isFinishing()){
				 if (dialog!=null && !dialog.isShowing()) {
					 dialog.setCanceledOnTouchOutside(false);
					 dialog.show();
				 }
			}

	    }

	    /**
	     * Null key and trust managers make the TLS context use the platform defaults, and its
	     * factory becomes the process-wide default for HttpsURLConnection; any failure is only
	     * logged.
	     */
	    public static void trustSecureHost() {
	    	  try {
	    	  SSLContext sslcontext = SSLContext.getInstance("TLS");
	    	  sslcontext.init(null, null, new java.security.SecureRandom());
	    	  HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());
	      	    }catch (Exception e) {
	      	    	e.printStackTrace();
	      			Log.e("JSON Parser", "Error  " + e.toString());
	      		}
	   }
	    /**
	     * Runs on the background thread. The first block sends the POST and keeps the response
	     * stream in is; its exceptions are logged and do not stop the second block.
	     */
	    public String getJSONFromUrl(String url) {
	    	 JSONObject  jsonObj = new JSONObject();
	        try {
	        	trustSecureHost();
	        	DefaultHttpClient httpClient = new DefaultHttpClient();
	            HttpPost httppost = new HttpPost(url);
	            // session and user are sent in the JSON body
	            jsonObj.put("sessionId", sessionId);
	            jsonObj.put("user_id", user_id);
	            StringEntity se = new StringEntity(jsonObj.toString(), "UTF-8");
	            se.setContentType("application/json");
	            httppost.setEntity(se);
	            Log.e("GetListUsers", "log session from DeleteSub User httppost.setEntity"+httppost    );
	            HttpResponse httpresponse = httpClient.execute(httppost);
	            HttpEntity httpentity = httpresponse.getEntity();
	            is = httpentity.getContent();
	        } catch (UnsupportedEncodingException e) {
	            e.printStackTrace();
	          	 Log.e("GetListUsers", "Error UnsupportedEncodingException " + e.toString());
	        } catch (ClientProtocolException e) {
	            e.printStackTrace();
	           	 Log.e("GetListUsers", "Error ClientProtocolException " + e.toString());
	        } catch (IOException e) {
	            e.printStackTrace();
	          	 Log.e("GetListUsers", "Error IOException " + e.toString());
				} catch (JSONException e) {
					 e.printStackTrace();
					
				}
	       
	        // If the request failed, is is null or a stream from an earlier call, so reading
	        // throws and the catch below logs it, leaving json as last stored. Lines are rejoined
	        // with newlines and the text trimmed, so a blank reply gives "".
	        try {
	            BufferedReader reader = new BufferedReader(new InputStreamReader(
	                    is, "UTF-8"), 8);
	            StringBuilder sb = new StringBuilder();
	            String line = null;
	            while ((line = reader.readLine()) != null) {
	                sb.append(line + "\n");
	            }
	            is.close();
	            
	            json = sb.toString();
	            json = json.trim();
	           
	        } catch (Exception e) {
	        	 Log.e("GetListUsers", "Error converting result " + e.toString());
	        	 try { if (is != null) is.close(); } catch (IOException ignored) { }
	      
	        }
	       
	            // return JSON String
	            return json;

	    }
		/**
		 * Returns null when the reply is empty or a JSONException escapes, otherwise one SubUsers
		 * per array element in server order. The reply must be a JSON array; an object fails in
		 * the JSONArray constructor and gives null. id, firstName, lastName and email are
		 * required, so one element missing any of them discards the whole list.
		 */
		@Override
	protected  ArrayList<SubUsers> doInBackground(String... url) {
		 ArrayList<SubUsers> list_subUsers = new ArrayList<SubUsers>();
		
		try {
					JSONObject json = null;
					
					String s = getJSONFromUrl(url[0]);
					if (s!=null && !s.equalsIgnoreCase("")){
						JSONArray jArray =  new JSONArray(s);
						
						ArrayList<CameraPar> list_cameras = new ArrayList<CameraPar>();
						for (int i = 0; i < jArray.length(); i++) {
								SubUsers subUser  =  new SubUsers();    		
							    HashMap<String, String> cameraMap = new HashMap<String, String>();
								json = jArray.getJSONObject(i);
								subUser.setId  (json.getString("id"));
								subUser.setfirstName (json.getString("firstName"));
								subUser.setlastName(json.getString("lastName"));			
								subUser.setemail(json.getString("email"));
								// The profile is read only when the key exists and its text is not
								// "null"; if any of its five fields is missing, the user keeps a
								// null profile but is still listed.
								if (json.has("profile") && json.get("profile") != null&& !json.getString("profile").equals("null")){
									
									try {	
										Profile profil =  new Profile();
										
										 JSONObject subjson = json.getJSONObject("profile");
										 
										
										 profil.setId(subjson.getString("id"));
										 profil.setidAbtUser(subjson.getString("idAbtUser"));
										 profil.setdescription(subjson.getString("description"));
										 profil.setlistRight(subjson.getString("listRight"));
										 profil.setidUsers(subjson.getString("idUsers"));
										 subUser.setProfile(profil);
										 
									} catch (JSONException e) {
								    	 Log.e("GetListUsers", "JSONException has profile  = " + e.toString());
								    	 subUser.setProfile(null);
								    }
								}
								// Each branch adds the user exactly once: with its cameras, with
								// an empty list when cameraList is [], or with a fresh empty list
								// when the key is absent.
								if (json.has("cameraList")){
										JSONArray subjArray = new JSONArray();
										subjArray = json.getJSONArray("cameraList");
										list_cameras = new ArrayList<CameraPar>();
										if (subjArray.length()>0){
										for (int j = 0; j < subjArray.length(); j++) {
												camera = new CameraPar();
											    JSONObject subjson = subjArray.getJSONObject(j);
											    // A null or absent id or label leaves that field
											    // unset instead of failing; an entry holding only
											    // the camera id key gives a CameraPar with that id
											    // and no name.
											    if (!subjson.isNull(Constant.KEY_ID_CAMERA)	&& subjson.getString(Constant.KEY_ID_CAMERA)!=null){																
											    	camera.setCameraId(subjson.getString(Constant.KEY_ID_CAMERA));
												}
											    if (!subjson.isNull(Constant.KEY_LABEL)	&& subjson.getString(Constant.KEY_LABEL)!=null){																
											    	camera.setName(subjson.getString(Constant.KEY_LABEL));
												}
											    list_cameras.add(camera);
										}
											subUser.setChildren(list_cameras);
											list_subUsers.add(subUser);
										}
										else 
										{
											
											subUser.setChildren(list_cameras);
									    	list_subUsers.add(subUser);
										}
								}
								else 
								{
									
									Log.e("subUsersArray", "pas de CamerasArray");
									subUser.setChildren(new ArrayList<CameraPar>());
							    	list_subUsers.add(subUser);
								}
							}
					}
					else return null;
			} catch (JSONException e) {
		        e.printStackTrace();
		        return null;
		    }
		
			return list_subUsers;
	

	}
	
	
	/**
	 * Does nothing when ConnectionDetector reports no connection, and any exception while setting
	 * up or starting the task is swallowed, so the caller gets no signal either way. onPostExecute
	 * is overridden here so the list view and dialog are updated on the activity passed in.
	 */
	public void VideList(final Activity activity) {
	
		try {
		
		Boolean AlertStatus = false;
		ConnectionDetector cd = new ConnectionDetector(activity.getApplicationContext());
		AlertStatus = cd.isConnectingToInternet();
			if (AlertStatus) {
		
				SessionManager session = new SessionManager(activity);
				
				String uri = Constant.BaseUrl + "SDK_V2/getListSubUsers";
				final ProgressDialog dialog = new ProgressDialog(activity);
				 
				 new GetListUsersRequestServer(activity,(String) session.getUserDetails().get(Constant.KEY_ID_SESSION),session.get_id_user(), dialog) {
							
							
							@Override
							protected void onPostExecute(ArrayList<SubUsers> result) {
				 				    ListView listViews;
				 				    
							 		// Three outcomes: a non-empty list is bound through
							 		// UsersAdapter, null clears the adapter, and an empty list
							 		// leaves the adapter the view already had.
							 		if (result != null && !result.isEmpty()) {
							 			
							 			 UsersAdapter adapter = new UsersAdapter(activity,  result);
							 		     
							 			 
							 			listViews = (ListView) activity.findViewById(R.id.ListUsers);
							 			listViews.setAdapter(adapter);
							 			
							 		}else if (result==null){	 			
						 				listViews = (ListView) activity.findViewById(R.id.ListUsers);
						 				listViews.setAdapter(null);

							 		}
							 		if (!activity.isFinishing()){
										 if ( dialog!=null && dialog.isShowing() ) {
											dialog.dismiss();
										 }
										}
									
									super.onPostExecute(result);
							     } 
								}
				 	      .execute(uri);	
		
		
		} 
		} 
		catch (Exception e) {

		}
		
	}
	 /**
	  * Shows a dialog whose only button, labelled by geo_ok, cancels it; no title or message is
	  * set.
	  */
	 public void popUp(Activity context){
		   
		    AlertDialog opiniondialog;
		    final AlertDialog.Builder ok = new AlertDialog.Builder(context);
			ok.setPositiveButton(context.getResources().getString(R.string.geo_ok), new DialogInterface.OnClickListener() 
					
			{                           
				public void onClick(DialogInterface dialog,int id)
				{                          
					
					dialog.cancel();                   
					
				}          
				}); 
			   opiniondialog=ok.show(); 
			   
		    }
}
