/*
 * Rebuilds the photo list from the JSON string in extras_photo_list and pages through it, one
 * PhotoDetailFragment per photo, each given both its thumbnail and its full-size URL.
 * FragmentStatePagerAdapter creates pages on demand and drops distant ones, keeping only their
 * saved state. The PhotoListener.onClick callback closes the screen.
 */
package cn.evmerix.babybodyguard.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import cn.evmerix.babybodyguard.R;
import cn.evmerix.babybodyguard.bean.PhotoListBean;
import cn.evmerix.babybodyguard.ui.fragment.PhotoDetailFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 大图浏览：从 extras_position 开始左右翻看 extras_photo_list，点击图片关闭
 */
public class PhotoDetailActivity extends BaseActivity implements PhotoDetailFragment.PhotoListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        final List<PhotoListBean> photos = new Gson().fromJson(getIntent().getStringExtra("extras_photo_list"),
                new TypeToken<List<PhotoListBean>>() {
                }.getType());
        ViewPager pager = (ViewPager) findViewById(R.id.photoPager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return PhotoDetailFragment.create(photos.get(position).thumb, photos.get(position).photo);
            }

            @Override
            public int getCount() {
                return photos.size();
            }
        });
        // Opens on the tapped photo; without extras_position it starts at the first one.
        pager.setCurrentItem(getIntent().getIntExtra("extras_position", 0));
    }

    /**
     * Finishing closes the viewer and goes back to the screen beneath it.
     */
    @Override
    public void onClick() {
        finish();
    }
}
