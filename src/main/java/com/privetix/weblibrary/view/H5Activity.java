package com.privetix.weblibrary.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.privetix.base.view.activity.BaseActivity;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.softinput.SoftInputAdjuster;
import com.privetix.skeleton.module.findservice.entity.ServiceItem;
import com.privetix.skeleton.module.findservice.entity.TrickEntity;
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity;
import com.privetix.skeleton.module.share.entity.ShareBuilder;
import com.privetix.skeleton.module.share.entity.ShareWebEntity;
import com.privetix.skeleton.utils.HTMLParserUtil;
import com.privetix.uilibrary.dialog.ActionSheetDialog;
import com.privetix.weblibrary.R;
import com.privetix.weblibrary.callback.ResultCallback;
import com.privetix.weblibrary.callback.ServiceDataSource;
import com.privetix.weblibrary.entity.ActionBarBtnBean;
import com.privetix.weblibrary.entity.H5TitleBean;
import com.privetix.weblibrary.entity.ShareEntity;
import com.welretra.tools.log.Logger2;
import com.welretra.tools.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class H5Activity extends BaseActivity implements ServiceDataSource, ResultCallback {
    WebViewFragment webFragment;
    private String titleText = "";
    H5ActionBarView actionBarView2;
    private String subtitleText = "";
    private boolean enabled = true;
    private int counter = 0;
    private ServiceItem serviceItem;
    private TrickEntity trickEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.app_activity_h5);
        Intent intent = this.getIntent();
        Logger2.debug("webdev", "H5Activity.onCreate url == " + intent.getStringExtra("webUrl"));
        this.webFragment = WebViewFragment.newInstance(intent.getStringExtra("webUrl"), intent.getBooleanExtra("canRefresh", true), intent.getBooleanExtra("resumeShouldRefresh", false), intent.getBooleanExtra("showProgress", true), intent.getStringExtra("postParams"), intent.getIntExtra("progressBarType", '\u0001'));
        this.serviceItem = (ServiceItem)intent.getParcelableExtra("serviceItem");
        this.trickEntity = (TrickEntity)intent.getParcelableExtra("trickEntity");
        this.webFragment.setParameterType(intent.getIntExtra("loadWhenCompleteType", 0));
        this.webFragment.setBarCallback(this);
        this.webFragment.setPageParamProvider(this);
        this.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, this.webFragment).commitAllowingStateLoss();
        SoftInputAdjuster.attach(this);
    }

    @Override
    protected void setupActionBar() {
        this.actionBarView2 =new H5ActionBarView(this).setTitle(  this.getTitleText());
        this.actionBarView2.setLeftClickListener(ActivityBackClickListener.create(this));
        this.actionBarView2.setRight1Icon(R.drawable.icon_bottom_share);
        this.actionBarView2.setRight1IconVisibility(View.GONE);
        this.actionBarView2.setRight1ClickListener(ShareClickListener.create(this));
        this.setCustomActionBar(this.actionBarView2);
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    public void onResult(int what, Object object) {
        ActionBarBtnBean bean;
        switch(what) {
        case 256:
            if(this.actionBarView2 != null) {
                this.actionBarView2.setTitle((CharSequence)((String)object));
            }
            break;
        case 259:
            bean = (ActionBarBtnBean)object;
            if(bean == null) {
                ThreadUtils.runOnUiThread(ActionBarBackIconRunnable.create(this));
                this.actionBarView2.setLeftClickListener(FinishClickListener.create(this));
                return;
            }

            if(this.actionBarView2 != null && bean != null) {
                if(!TextUtils.isEmpty(bean.img)) {
                    this.actionBarView2.setLeftIconUrl(bean.img);
                } else if(!TextUtils.isEmpty(bean.txt)) {
                    this.actionBarView2.setLeftText((CharSequence)bean.txt);
                    if(!TextUtils.isEmpty(bean.color)) {
                        String color1 = bean.color;
                        if(!color1.startsWith("#")) {
                            color1 = '#' + color1;
                        }

                        // Only #RRGGBB or #AARRGGBB is accepted, anything else falls back to the default colour
                        if(color1.length() != 7 && color1.length() != 9) {
                            this.actionBarView2.setLeftTextColor(Color.parseColor("#333333"));
                        } else {
                            try {
                                this.actionBarView2.setLeftTextColor(Color.parseColor(color1));
                            } catch (IllegalArgumentException e) {
                                this.actionBarView2.setLeftTextColor(Color.parseColor("#333333"));
                            }
                        }
                    } else {
                        this.actionBarView2.setLeftTextColor(Color.parseColor("#333333"));
                    }
                } else {
                    ThreadUtils.runOnUiThread(BackIconRunnable.create(this));
                    this.actionBarView2.setLeftClickListener(FinishClickListenerAlt.create(this));
                }

                if(!bean.click) {
                    this.actionBarView2.setLeftClickListener((View.OnClickListener)null);
                    return;
                }

                if(bean.action != null) {
                    this.actionBarView2.setLeftClickListener(NativeActionClickListenerLeft.create(this, bean));
                } else if(!TextUtils.isEmpty(bean.callback)) {
                    this.actionBarView2.setLeftClickListener(CallbackClickListener.create(this, bean));
                }
            }
            break;
        case 260:
            bean = (ActionBarBtnBean)object;
            if(bean == null) {
                this.actionBarView2.setRight1Visibility(4);
                return;
            }

            if(!TextUtils.isEmpty(bean.img)) {
                this.actionBarView2.setRight1IconUrl(bean.img);
            } else if(!TextUtils.isEmpty(bean.txt)) {
                this.actionBarView2.setRight1Text((CharSequence)bean.txt);
                if(!TextUtils.isEmpty(bean.color)) {
                    String color = bean.color;
                    if(!color.startsWith("#")) {
                        color = '#' + color;
                    }

                    if(color.length() != 7 && color.length() != 9) {
                        this.actionBarView2.setRight1TextColor(Color.parseColor("#333333"));
                    } else {
                        try {
                            this.actionBarView2.setRight1TextColor(Color.parseColor(color));
                        } catch (IllegalArgumentException e) {
                            this.actionBarView2.setRight1TextColor(Color.parseColor("#333333"));
                        }
                    }
                } else {
                    this.actionBarView2.setRight1TextColor(Color.parseColor("#333333"));
                }
            }

            if(!bean.click) {
                this.actionBarView2.setRight1ClickListener((View.OnClickListener)null);
                return;
            }

            if(bean.action != null) {
                this.actionBarView2.setRight1ClickListener(NativeActionClickListener.create(this, bean));
            } else if(!TextUtils.isEmpty(bean.callback)) {
                this.actionBarView2.setRight1ClickListener(CallbackClickListenerRight.create(this, bean));
            } else {
                ShareEntity entity = this.webFragment.getShareEntity();
                if(entity == null) {
                    return;
                }

                ShareBuilder shareBuilder = new ShareBuilder();
                ShareWebEntity shareWebEntity = shareBuilder.shareWeb();
                shareWebEntity.setWebUrl(entity.getUrl());
                shareWebEntity.setDescription(entity.getDesc());
                shareWebEntity.setTitle(entity.getTitle());
                this.actionBarView2.setRight1ClickListener(v -> ActionSheetDialog.Companion.newInstance(1, shareBuilder).show(this.getSupportFragmentManager(), ""));
            }
            break;
        case 261:
            bean = (ActionBarBtnBean)object;
            if(bean == null) {
                this.actionBarView2.setRight2Visibility(4);
                return;
            }

            if(!TextUtils.isEmpty(bean.img)) {
                this.actionBarView2.setRight2IconUrl(bean.img);
            } else if(!TextUtils.isEmpty(bean.txt)) {
                this.actionBarView2.setRight2Text(bean.txt);
                if(!TextUtils.isEmpty(bean.color)) {
                    String color1 = bean.color;
                    if(!color1.startsWith("#")) {
                        color1 = '#' + color1;
                    }

                    if(color1.length() != 7 && color1.length() != 9) {
                        this.actionBarView2.setRight2TextColor(Color.parseColor("#333333"));
                    } else {
                        try {
                            this.actionBarView2.setRight2TextColor(Color.parseColor(color1));
                        } catch (IllegalArgumentException e) {
                            this.actionBarView2.setRight2TextColor(Color.parseColor("#333333"));
                        }
                    }
                } else {
                    this.actionBarView2.setRight2TextColor(Color.parseColor("#333333"));
                }
            }

            if(!bean.click) {
                this.actionBarView2.setRight2ClickListener((View.OnClickListener)null);
                return;
            }

            if(bean.action != null) {
                this.actionBarView2.setRight2ClickListener(NativeActionClickListenerRight.create(this, bean));
            } else if(!TextUtils.isEmpty(bean.callback)) {
                this.actionBarView2.setRight2ClickListener(CallbackClickListenerShare.create(this, bean));
            } else {
                ShareEntity entity = this.webFragment.getShareEntity();
                if(entity == null) {
                    return;
                }

                ShareBuilder shareBuilder = new ShareBuilder();
                shareBuilder.setContent(entity.getDesc());
                ShareWebEntity shareWebEntity = shareBuilder.shareWeb();
                shareWebEntity.setWebUrl(entity.getUrl());
                shareWebEntity.setDescription(entity.getDesc());
                shareWebEntity.setTitle(entity.getTitle());
                this.actionBarView2.setRight2ClickListener(v -> ActionSheetDialog.Companion.newInstance(1, shareBuilder).show(this.getSupportFragmentManager(), ""));
            }
            break;
        case 262:
            bean = (ActionBarBtnBean)object;
            if(this.actionBarView2 != null && bean != null && bean.action != null) {
                this.actionBarView2.setLeftClickListener(NativeActionClickListenerShare.create(this, bean));
            }
            break;
        case 263:
            if(this.actionBarView2 != null) {
                if(object instanceof H5TitleBean) {
                    H5TitleBean books2 = (H5TitleBean)object;
                    this.actionBarView2.setTitle(books2);
                } else {
                    this.actionBarView2.setTitle((CharSequence)((String)object));
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        if(!this.webFragment.canGoBack()) {
            super.onBackPressed();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == -1) {
            switch(requestCode) {
            case 101:
            case 103:
            case 104:
                List<LocalMediaEntity> listLocalMediaEntity = SkeletonLocator.getMediaModule().getPictureSelector().getSelectedMedia(data);
                this.webFragment.onMediaSelected(listLocalMediaEntity);
            }

        }
    }

    @Override
    public ServiceItem getServiceItem() {
        if(this.serviceItem == null) {
            return null;
        }

        String e;
        if(!TextUtils.isEmpty(this.serviceItem.getService().getCoverUrl()) && !this.serviceItem.getService().getCoverUrl().startsWith("http") && !this.serviceItem.getService().getCoverUrl().startsWith("data:image")) {
            e = this.webFragment.urlHandler.toImageDataUrl(this.serviceItem.getService().getCoverUrl(), this.serviceItem.getService().getCoverUrl().substring(this.serviceItem.getService().getCoverUrl().lastIndexOf(".") + 1));
            this.serviceItem.getService().setCoverUrl(e);
        }

        if(!TextUtils.isEmpty(this.serviceItem.getService().getServiceIntro())) {
            List urls = HTMLParserUtil.Companion.getImgsFromContent(this.serviceItem.getService().getServiceIntro());
            ArrayList changedUrls = new ArrayList();
            Iterator replaceHtmlImgUrl = urls.iterator();

            while(replaceHtmlImgUrl.hasNext()) {
                e = (String)replaceHtmlImgUrl.next();
                changedUrls.add(this.webFragment.urlHandler.toImageDataUrl(e, e.substring(e.lastIndexOf(".") + 1)));
            }

            e = HTMLParserUtil.Companion.replaceImgsForContent(this.serviceItem.getService().getServiceIntro(), changedUrls);
            this.serviceItem.getService().setServiceIntro(e);
        }

        return this.serviceItem;
    }

    @Override
    public TrickEntity getTrickEntity() {
        if(this.trickEntity == null) {
            return null;
        }

        if(!TextUtils.isEmpty(this.trickEntity.getCoverUrl()) && !this.trickEntity.getCoverUrl().startsWith("http") && !this.trickEntity.getCoverUrl().startsWith("data:image")) {
            String e = this.webFragment.urlHandler.toImageDataUrl(this.trickEntity.getCoverUrl(), this.trickEntity.getCoverUrl().substring(this.trickEntity.getCoverUrl().lastIndexOf(".") + 1));
            this.trickEntity.setCoverUrl(e);
        }

        if(!TextUtils.isEmpty(this.trickEntity.getContent())) {
            List urls = HTMLParserUtil.Companion.getImgsFromContent(this.trickEntity.getContent());
            ArrayList changedUrls = new ArrayList();
            Iterator replaceHtmlImgUrl = urls.iterator();

            while(replaceHtmlImgUrl.hasNext()) {
                String e = (String)replaceHtmlImgUrl.next();
                changedUrls.add(this.webFragment.urlHandler.toImageDataUrl(e, e.substring(e.lastIndexOf(".") + 1)));
            }

            String replaceHtmlImgUrl1 = HTMLParserUtil.Companion.replaceImgsForContent(this.trickEntity.getContent(), changedUrls);
            this.trickEntity.setContent(replaceHtmlImgUrl1);
        }

        return this.trickEntity;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.hideSoftInput();
    }
}
