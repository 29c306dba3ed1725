/*
 * Shows one walkthrough step. newInstance packs the text and the image resource id into the
 * fragment's arguments, and onCreateView reads them back onto the inflated layout's image and text
 * views.
 */
package co.weldevia.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.weldevia.movesmart.R;

/**
 * One walkthrough step: its image above its text.
 */
public class OneImageFragment extends Fragment {
  private static final String TEXT = "TEXT";
  private static final String IMAGE_RES_ID = "IMAGE_RES_ID";

  public static OneImageFragment newInstance(String text, int imageResId) {
    Bundle args = new Bundle();
    args.putString(TEXT, text);
    args.putInt(IMAGE_RES_ID, imageResId);
    OneImageFragment fragment = new OneImageFragment();
    // Values travel in the arguments Bundle because arguments are kept when the system recreates
    // the fragment, while constructor fields would be lost.
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View view = inflater.inflate(R.layout.one_image_fragment, container, false);
    ((ImageView) view.findViewById(R.id.oneImageFragment_image))
        .setImageResource(getArguments().getInt(IMAGE_RES_ID));
    ((TextView) view.findViewById(R.id.oneImageFragment_text))
        .setText(getArguments().getString(TEXT));
    return view;
  }
}
