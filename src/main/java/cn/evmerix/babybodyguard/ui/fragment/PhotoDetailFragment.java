/*
 * Shows one photo in a zoomable PhotoView: the thumbnail appears first, then the full image is
 * loaded over it with a progress bar showing. The host activity must implement PhotoListener,
 * because a tap on the photo is passed to it. A long press opens a one-item dialog that saves the
 * displayed bitmap on a background task while a progress dialog is shown.
 */
package cn.evmerix.babybodyguard.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.evmerix.babybodyguard.R;
import cn.evmerix.babybodyguard.unit.DebugLog;
import cn.evmerix.babybodyguard.unit.ImageHelper;
import cn.evmerix.babybodyguard.unit.ImageLoaderHelper;
import cn.evmerix.babybodyguard.unit.ToastHelper;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoDetailFragment extends Fragment{

    private PhotoView mPhoto;
    private ImageView mThumb;
    private ProgressBar mProgressbar;
    /**
     * Taken from the host activity in onCreateView and called on each tap of the photo.
     */
    private PhotoListener mPhotoListener;


    /**
     * Puts both URLs into the arguments under the keys thumb and photo, which onCreateView reads
     * back, so they stay available when the system recreates the fragment.
     */
    public static PhotoDetailFragment create(String thumb,String original) {

        PhotoDetailFragment photoDetailFragment = new PhotoDetailFragment();
        Bundle data = new Bundle();
        data.putString("thumb",thumb);
        data.putString("photo",original);
        photoDetailFragment.setArguments(data);
        return photoDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = View.inflate(getActivity(),R.layout.fragment_photo_detail,null);
        assignViews(rootView);
        String thumb = getArguments().getString("thumb");
        String photo = getArguments().getString("photo");
        // The cast throws ClassCastException if the host activity does not implement
        // PhotoListener.
        mPhotoListener = (PhotoListener) getActivity();
        // The thumbnail is shown at once so the user sees something while the full image loads.
        ImageLoaderHelper.displayImage(thumb,mThumb);
        ImageLoaderHelper.getImageLoader().displayImage(photo,mPhoto,ImageLoaderHelper.getBaseDisplayImageOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // On failure the thumbnail stays in view and only the progress bar goes away.
                mProgressbar.setVisibility(View.GONE);
                ToastHelper.ShowToast("fail loading photo",getActivity());
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                mProgressbar.setVisibility(View.GONE);
                // Once the full image has loaded, the thumbnail is hidden so only the full photo
                // shows.
                mThumb.setVisibility(View.GONE);
                PhotoView photoView = (PhotoView) view;
                photoView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                mProgressbar.setVisibility(View.GONE);
            }

        });
        mPhoto.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {


                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The dialog has a single entry, so the clicked index is never checked.
                final CharSequence[] item = new CharSequence[]{getString(R.string.save_to_phone)};

                final ProgressDialog progressDialog = new ProgressDialog(getActivity());

                builder.setItems(item, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The save runs off the main thread; the progress dialog is shown before
                        // it starts and dismissed when it completes.
                        new AsyncTask<Void,Void,Void>(){
                            @Override
                            protected Void doInBackground(Void... voids) {
                                // Saves whatever bitmap the PhotoView is showing at the moment the
                                // entry is chosen.
                                BitmapDrawable drawable = (BitmapDrawable)mPhoto.getDrawable();
                                ImageHelper.saveBitmapToLocalSDCart(getActivity(),drawable.getBitmap());
                                return null;
                            }

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                progressDialog.show();
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                progressDialog.dismiss();
                            }
                        }.execute();
                    }
                });



                builder.setCancelable(true);
                builder.show();

                // Returning true consumes the long press, so no other click handling follows it.
                return true;
            }
        });

        // PhotoView takes the touches of a loaded photo, so a tap comes as a view tap, not a click.
        mPhoto.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View v, float x, float y) {
                DebugLog.i("on click");
                mPhotoListener.onClick();
            }
        });

        return rootView;
    }

    private void assignViews(View rootView) {
        mPhoto = (PhotoView) rootView.findViewById(R.id.photo);
        mThumb = (ImageView) rootView.findViewById(R.id.thumb);
        mProgressbar = (ProgressBar) rootView.findViewById(R.id.progressbar);
    }

    /**
     * Implemented by the activity that hosts this fragment, so the activity can react when the
     * photo is tapped.
     */
    public interface PhotoListener{

        public void onClick();
    }
}
