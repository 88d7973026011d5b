/*
 * Shows an image loaded by Picasso from the "urlContact" fragment argument. The host activity is
 * kept in a static field until this fragment's view is destroyed.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.fenvato.camera.data.manager.SessionManager;
import com.squareup.picasso.Picasso;

public class ContactFragment extends Fragment {

    ImageView image;
    String pagecontact;
    public static Activity mActivityNew;
    private SessionManager session;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.activity_contact, container, false);
        super.onCreate(savedInstanceState);


        image = (ImageView) view.findViewById(R.id.image);
        mActivityNew=ContactFragment.this.getActivity();
        getArguments();
        // The fragment must be created with an arguments bundle, because getArguments() is read
        // directly here.
        pagecontact = getArguments().getString("urlContact");
        Log.e("urlpagecontact","urlpagecontact: "+pagecontact);
        session =new SessionManager(mActivityNew);
        Picasso.get().load(pagecontact).into(image);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static reference only if it still points at this fragment's own activity.
        if (mActivityNew == getActivity()) {
            mActivityNew = null;
        }
    }
}
