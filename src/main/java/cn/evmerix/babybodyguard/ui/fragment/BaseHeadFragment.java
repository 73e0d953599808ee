/*
 * Provides a base layout with a header bar, a content area and a loading overlay. A subclass calls
 * super.onCreateView first, then passes its own view to setContentView and returns the result;
 * after that it may show or hide the loading view and the header controls. Every header control
 * starts hidden and appears only when its show method is called. hideLoading fades the content in
 * and the loading view out, then removes the loading view from the layout.
 */
package cn.evmerix.babybodyguard.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.babybodyguard.R;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class BaseHeadFragment extends BaseFragment {

    private Button mBack;
    private TextView mHeadTitle;
    private Button mHeadRightButton;
    private ImageButton mHeadRightImageButton;
    private RelativeLayout mContentArea;
    private RelativeLayout mHeadArea;
    private RelativeLayout mLoading;
    private View baseView;
    private int mShortAnimationDuration;

    /**
     * Hides the back button, the title and both right-hand buttons, so a subclass shows only the
     * controls it needs.
     */
    private void assignViews(View baseView) {
        mBack = (Button) baseView.findViewById(R.id.back);
        mHeadTitle = (TextView) baseView.findViewById(R.id.headTitle);
        mHeadRightButton = (Button) baseView.findViewById(R.id.headRightButton);
        mHeadRightImageButton = (ImageButton) baseView.findViewById(R.id.headRightImageButton);
        mContentArea = (RelativeLayout) baseView.findViewById(R.id.contentArea);
        mHeadArea = (RelativeLayout) baseView.findViewById(R.id.headArea);
        mLoading = (RelativeLayout) baseView.findViewById(R.id.loading);
        mBack.setVisibility(View.GONE);
        mHeadTitle.setVisibility(View.GONE);
        mHeadRightButton.setVisibility(View.GONE);
        mHeadRightImageButton.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent; the fragment system attaches the returned view.
        baseView = inflater.inflate(R.layout.base_head,null);
        assignViews(baseView);
        return baseView;
    }


    /**
     * Requires onCreateView to have run, since mContentArea is assigned there; the returned
     * baseView is the view the subclass must return.
     */
    public View setContentView(View root){
        mContentArea.addView(root);
        return baseView;
    }


    /**
     * Only changes visibility; it starts no animation.
     */
    public void showLoading(){
        mLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike hideHead, this fades the loading view out instead of hiding it at once.
     */
    public void hideLoading(){
        crossfade();
    }

    public void hideHead(){
        mHeadArea.setVisibility(View.GONE);
    }

    public void showBackButton(View.OnClickListener listener){
        mBack.setOnClickListener(listener);
        mBack.setVisibility(View.VISIBLE);
    }

    public void showTitle(String text){
        mHeadTitle.setText(text);
        mHeadTitle.setVisibility(View.VISIBLE);
    }

    public void showHeadRightButton(String text, View.OnClickListener listener){
        mHeadRightButton.setText(text);
        mHeadRightButton.setOnClickListener(listener);
        mHeadRightButton.setVisibility(View.VISIBLE);
    }


    private void crossfade() {

        // The duration is the platform's short animation time, read again on every call.
        mShortAnimationDuration = getResources().getInteger(
                android.R.integer.config_shortAnimTime);
        // Make the content view visible so that it shows during the animation.
        mContentArea.setVisibility(View.VISIBLE);

        // Animate the content view to 100% opacity.
        ObjectAnimator.ofFloat(mContentArea,"alpha",0f,1f).setDuration(mShortAnimationDuration).start();

        // Animate the loading view to 0% opacity. After the animation ends,
        // the listener sets the loading view to GONE.
        ObjectAnimator loadingObj = ObjectAnimator.ofFloat(mLoading, "alpha", 1f, 0f).setDuration(mShortAnimationDuration);
        // Only the end callback acts; the loading view stays visible at alpha 0 until the fade
        // ends, and then it is removed from the layout.
        loadingObj.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mLoading.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        loadingObj.start();
    }

}
