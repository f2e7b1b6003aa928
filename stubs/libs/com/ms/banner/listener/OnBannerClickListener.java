// Stand-in for ms banner (com.ms.banner): told which page of the banner was clicked.
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {

    void onBannerClick(List datas, int position);
}
