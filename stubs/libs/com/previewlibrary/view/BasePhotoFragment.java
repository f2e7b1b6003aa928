// Stand-in for ImagePreviewLibrary (com.previewlibrary.view.BasePhotoFragment): one page of the preview, showing
// its picture (loaded with Glide) full size. A subclass may inflate its own layout: the picture is then put
// behind that layout's children, so its root should be a FrameLayout or RelativeLayout.
package com.previewlibrary.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.previewlibrary.enitity.IThumbViewInfo;

public class BasePhotoFragment extends Fragment {
    private static final String KEY_INFO = "key_item";
    private static final String KEY_SINGLE_FLING = "is_single_fling";
    private IThumbViewInfo beanViewInfo;

    public static BasePhotoFragment getInstance(Class<? extends BasePhotoFragment> fragmentClass,
                                                IThumbViewInfo info, boolean singleFling) {
        BasePhotoFragment fragment;
        try {
            fragment = fragmentClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot make " + fragmentClass, e);
        }
        Bundle args = new Bundle();
        args.putParcelable(KEY_INFO, info);
        args.putBoolean(KEY_SINGLE_FLING, singleFling);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        beanViewInfo = getArguments().getParcelable(KEY_INFO);
        ImageView photoView = new ImageView(view.getContext());
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ((ViewGroup) view).addView(photoView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(this).load(beanViewInfo.getUrl()).into(photoView);
        if (getArguments().getBoolean(KEY_SINGLE_FLING)) {
            // A tap on the picture closes the preview.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    public IThumbViewInfo getBeanViewInfo() {
        return beanViewInfo;
    }
}
