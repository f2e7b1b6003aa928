/*
 * Shows a photo preview page in which tapping the save view downloads the displayed image to local
 * storage. onCreateView inflates the layout, and onViewCreated then finds the save view and builds
 * the loading popup, so both exist before any click arrives. A click passes the current image URL
 * to download, which shows the popup, requests the file through ViseHttp and dismisses the popup
 * on completion or failure. onDestroy cancels pending ViseHttp requests.
 */
package com.zenmetix.roudian.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.base.Constants;
import com.zenmetix.roudian.dialog.LoadingPopup;
import com.previewlibrary.view.BasePhotoFragment;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.mode.DownProgress;

public class CustomPreviewFragment extends BasePhotoFragment implements View.OnClickListener {
    private TextView tvSave;
    private LoadingPopup loadingPopup;
    /**
     * Serves both as the request base URL and as the prefix removed from each image URL.
     */
    private String baseUrl = "http://img.host.example/";

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvSave = view.findViewById(R.id.tv_save);
        tvSave.setOnClickListener(CustomPreviewFragment.this);
        loadingPopup = new LoadingPopup(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_custom_preview, container, false);
    }

    /**
     * String.replace removes every occurrence of baseUrl, so baseUrl followed by a/b.jpg becomes
     * the relative path a/b.jpg, while a URL from another host is passed through unchanged.
     */
    private void download(String url) {
        loadingPopup.showPopupWindow();
        // The download path is relative to baseUrl, so the host prefix is stripped
        ViseHttp.DOWNLOAD(url.replace(baseUrl,""))
                .baseUrl(baseUrl)
                .setRootName(Constants.CACHE_PATH)
                .setDirName("粉爪")
                .setFileName("fz_"+System.currentTimeMillis()+".jpeg")
                .request(new ACallback<DownProgress>() {
                    @Override
                    public void onSuccess(DownProgress data) {
                        // A null progress is treated as a finished download: the popup closes and
                        // success is shown.
                        if (data == null){
                            loadingPopup.dismiss();
                            ToastUtils.show("下载图片成功");
                            return;
                        }
                        // Only an update marked complete closes the popup; any other progress
                        // update leaves it showing.
                        if (data.isDownComplete()){
                            loadingPopup.dismiss();
                            ToastUtils.show("下载图片成功");
                        }
                    }
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // A failure only closes the popup; no message is shown and errCode is
                        // unused.
                        loadingPopup.dismiss();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests when the fragment goes away, so no download keeps running
        // for it.
        ViseHttp.cancelAll();
    }

    @Override
    public void onClick(View v) {
        // The URL comes from the bean info held by BasePhotoFragment for the image on this page.
        download(getBeanViewInfo().getUrl());
    }

}
