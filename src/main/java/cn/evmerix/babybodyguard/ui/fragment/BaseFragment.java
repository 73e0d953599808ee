/*
 * Keeps the async HTTP request handles registered by subclasses and, when the view is destroyed,
 * cancels each one that has neither finished nor been cancelled. It also reports the language code
 * of the current locale.
 */
package cn.evmerix.babybodyguard.ui.fragment;

import android.support.v4.app.Fragment;

import com.loopj.android.http.RequestHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BaseFragment extends Fragment {
    /**
     * Created on the first addRequestHandle call; it stays null if no request was ever registered.
     */
    public List<RequestHandle> mRequestHandles;

    public void addRequestHandle(RequestHandle requestHandle) {
        if (mRequestHandles == null) {
            mRequestHandles = new ArrayList<>();
        }
        mRequestHandles.add(requestHandle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRequestHandles != null && mRequestHandles.size() > 0) {
            for (int i = 0; i < mRequestHandles.size(); i++) {
                RequestHandle requestHandle = mRequestHandles.get(i);
                // Cancelling with true may interrupt a request that is still running.
                boolean flag = requestHandle.isFinished() || requestHandle.isCancelled();
                if (!flag) {
                    requestHandle.cancel(true);
                }
            }
        }
    }


    //获取当前的语言环境
    public String getLanguage(){
        Locale locale = getResources().getConfiguration().locale;
        return locale.getLanguage();
    }



}
