/*
 * Shows a full-screen, swipeable preview of the images of one dynamic post that arrives through
 * the intent, with like, more-actions, detail and save controls. onCreate reads the start
 * position, the post entity and two flags, then builds the pager. The pager's adapter loads each
 * page with Glide, passes the page URL and a progress listener to ProgressManager, and stores the
 * loaded Bitmap or GifDrawable as the PhotoView tag. saveImage and the long-press menu read that
 * tag through the adapter's current view. Like state lives in the post entity and drives the
 * praise view, and collect state is refreshed from EventBus events between onCreate and onDestroy.
 */
package com.privetix.medialibrary.picture.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.base.view.activity.BaseActivity;
import com.privetix.commonuilibrary.loadstatus.LoadStatusController;
import com.privetix.medialibrary.R;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.UrlPaths;
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.module.dynamic.entity.DynamicImageEntity;
import com.privetix.skeleton.module.share.ShareListener;
import com.privetix.skeleton.module.userbehavior.event.CollectEvent;
import com.privetix.skeleton.utils.DensityUtils;
import com.privetix.skeleton.utils.io.ImageSaveTask;
import com.privetix.uilibrary.dialog.ActionSheetDialog;
import com.privetix.uilibrary.dialog.BottomListDialogFragment;
import com.privetix.uilibrary.dialog.entity.ActionEntity;
import com.privetix.uilibrary.dialog.entity.CollectEntity;
import com.privetix.uilibrary.view.CircleProgressView;
import com.privetix.uilibrary.view.draggableview.BackgroundView;
import com.privetix.uilibrary.view.draggableview.VerticalDraggableView;
import com.privetix.uilibrary.view.scalelike.ScaleImageTextView;
import com.privetix.uilibrary.view.zoomimg.com.github.chrisbanes.photoview.PhotoView;
import com.privetix.uilibrary.view.zoomimg.com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.privetix.uilibrary.view.zoomimg.com.github.chrisbanes.photoview.h;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.welretra.tools.bus.EventBusUtils;
import com.welretra.tools.log.Logger2;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.widget.PreviewViewPager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePicturePreviewActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout previewLayout;
    protected TextView detailText;
    protected ImageButton moreButton;
    private RelativeLayout titleBar;
    private LinearLayout bottomBar;
    private ImageButton backButton;
    private ImageButton downloadButton;
    private TextView titleText;
    private PreviewViewPager previewPager;
    ScaleImageTextView praiseView;
    private String savePath;
    private PreviewPagerAdapter adapter;
    private LayoutInflater inflater;
    private DownloadThread downloadThread;
    VerticalDraggableView draggableView;
    private BottomListDialogFragment dialog;
    private LoadStatusController loadingDialog;
    /**
     * Replaced in onCreate by the parcelable from the intent, so the post and its image collection
     * must be present there or onCreate fails when it reads the image list.
     */
    DynamicEntity dynamicEntity = new DynamicEntity();
    private List<DynamicImageEntity> imageList = new ArrayList<>();
    /**
     * Index of the page to open first, read from the intent; it also seeds the title counter.
     */
    private int position = 0;
    /**
     * When true, onResume hides the more, download, praise and detail controls so the screen only
     * shows images.
     */
    private boolean previewOnly = false;
    /**
     * Collects every PhotoView the adapter creates so that onDestroy can clear their tags; a tag
     * may hold a loaded Bitmap or GifDrawable.
     */
    private HashSet<PhotoView> photoViews = new HashSet<>();
    /**
     * Built lazily on the first long press and then reused for every later menu.
     */
    private List<String> menuItems = null;
    float maxDragDistance = 126;
    /**
     * When true, the detail button only closes this screen instead of also opening the community
     * popup for the post.
     */
    private boolean fromDetail = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_picture_preview);

        // The guard keeps a second registration from being attempted, and onDestroy unregisters
        // with the same check.
        if (!EventBusUtils.isRegistered(this)) {
            EventBusUtils.register(this);
        }

        loadingDialog = SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createProgressDialog(this);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        inflater = LayoutInflater.from(this);
        draggableView = (VerticalDraggableView) findViewById(R.id.vdv_view);

        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        previewLayout = (RelativeLayout) findViewById(R.id.rl_home_preview);
        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        titleText = (TextView) findViewById(R.id.picture_title);
        detailText = (TextView) findViewById(R.id.tv_detail);

        backButton = (ImageButton) findViewById(R.id.left_back);
        downloadButton = (ImageButton) findViewById(R.id.ibtn_download);
        moreButton = (ImageButton) findViewById(R.id.ibtn_more);

        praiseView = findViewById(R.id.sitv_praise);

        //初始化内容
        previewPager = (PreviewViewPager) findViewById(R.id.preview_pager);

        //获取外部传过来的参数
        position = getIntent().getIntExtra("intent_key_picture_preview_position", 0);
        // Views are looked up before these extras are read, and initViewPager and initPraise run
        // after, because both use the found views and the entity.
        dynamicEntity = getIntent().getParcelableExtra("intent_key_picture_preview_dynamic_entity");
        previewOnly = getIntent().getBooleanExtra("intent_key_picture_preview_only", false);
        fromDetail = getIntent().getBooleanExtra("intent_key_picture_preview_from_detail", false);

        //获取图片列表
        imageList = dynamicEntity.getBlogImageCollection().getImageList();

        backButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        detailText.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        initViewPager();

        initData();
        initPraise();
    }

    private void initPraise() {
        // The initial check state comes from the model, where liked is stored as an int and 1
        // means liked.
        praiseView.setCheckState(dynamicEntity.getBlog().isLiked() == 1, true, true);
        praiseView.setAutoToggle(false);
        // Only reports when skipRequest is false, sending an up-vote or a removal for the post id.
        // The current user's bid is parsed with Integer.valueOf, so a non-numeric bid throws
        // NumberFormatException.
        praiseView.setOnCheckStateChangeListener((view, liked, skipRequest) -> {
            if (!skipRequest) {
                if (liked) {
                    SkeletonLocator.getComponent().userBehaviorModule().getBehaviorReporter().upVote(dynamicEntity.getBlog().getDid(),
                            Integer.valueOf(SkeletonLocator.getUserCenter().getBid()).intValue(), null);
                    return;
                }
                SkeletonLocator.getComponent().userBehaviorModule().getBehaviorReporter().unUpVote(dynamicEntity.getBlog().getDid(),
                        Integer.valueOf(SkeletonLocator.getUserCenter().getBid()).intValue(), null);
            }
        });
        // Auto-toggle is off, so a click first changes the model through toggleLike and then
        // pushes the new model state back into the view.
        praiseView.setOnClickListener(view -> {
            toggleLike();
            praiseView.setCheckState(dynamicEntity.getBlog().isLiked() == 1, true, true);
        });
        // 未登录时拦截点赞并打开登录
        praiseView.setInterceptor(() -> {
            if (!SkeletonLocator.getUserCenter().isLogin()) {
                SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.LOGIN).navigate(this);
                return true;
            }
            return false;
        });
    }

    /**
     * Flips the liked flag and adjusts the count. When unliking, a count that is already zero or
     * below is left unchanged, so it never goes negative. For example, liked 1 with count 0
     * becomes liked 0 with count 0.
     */
    final void toggleLike() {
        if (dynamicEntity.getBlog().isLiked() == 0) {
            dynamicEntity.getBlog().setLiked(1);
            dynamicEntity.getBlog().setLikeNum(dynamicEntity.getBlog().getLikeNum() + 1);
        } else {
            dynamicEntity.getBlog().setLiked(0);
            if (dynamicEntity.getBlog().getLikeNum() <= 0) {
                return;
            }
            dynamicEntity.getBlog().setLikeNum(dynamicEntity.getBlog().getLikeNum() - 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // INVISIBLE rather than GONE keeps the hidden controls' space, so the bar layout does not
        // shift.
        if (previewOnly) {
            moreButton.setVisibility(View.INVISIBLE);
            downloadButton.setVisibility(View.INVISIBLE);
            praiseView.setVisibility(View.INVISIBLE);
            detailText.setVisibility(View.INVISIBLE);
        }
    }

    private void initViewPager() {
        // A single image needs no page counter, so the title is removed from the layout.
        if (imageList.size() == 1) {
            titleText.setVisibility(View.GONE);
        }

        // The counter is one-based; starting at position 2 of 5 images shows "3/5", and
        // onPageSelected keeps it current.
        titleText.setText((position + 1) + "/" + imageList.size());

        adapter = new PreviewPagerAdapter();
        previewPager.setAdapter(adapter);
        previewPager.setCurrentItem(position);
        previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                titleText.setText((i + 1) + "/" + imageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Dragging hides the title and bottom bars and release restores them. Closing finishes
        // with the exit animation, and each position change copies the drag background's current
        // colour onto the preview layout.
        draggableView.setCanDoublePointer(true);
        draggableView.setDraggableListener(new VerticalDraggableView.DraggableListener() {
            @Override
            public void onStartDraggable() {
                titleBar.setVisibility(View.INVISIBLE);
                bottomBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDraggableRelease() {
                titleBar.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClose() {
                finish();
                overridePendingTransition(0, R.anim.media_picture_exit);
            }

            @Override
            public void onPositionChange(float xPercent, float yPercent) {
                BackgroundView bgView = draggableView.getBackgroundView();
                previewLayout.setBackgroundColor(bgView.getCurrentColor());
            }
        });


    }

    @Override
    public void onClick(View view) {
        //返回点击事件回调
        if (view.getId() == R.id.left_back) {
            finish();
            //更多点击事件回调
        } else if (view.getId() == R.id.ibtn_more) {
            showMoreDialog();
        } else if (view.getId() == R.id.tv_detail) {
            // The popup is opened only when the preview was not started from the detail screen; in
            // both cases this screen then closes with the exit animation.
            if (!fromDetail){
                SkeletonLocator.getCommunityModule().showPopup(this,dynamicEntity.getBlog().getDid());
            }
            finish();
            overridePendingTransition(0, R.anim.media_picture_exit);
        } else if (view.getId() == R.id.ibtn_download) {
            saveImage();
        }

    }

    /**
     * Saves only after the current page has finished loading. The page view's tag is its
     * PhotoView, and that PhotoView's tag is set to a GifDrawable or Bitmap only on a successful
     * load. Without such a tag it shows a "save failed" toast. The save task receives the entity's
     * origin source URL, always with "png", and not the decoded bitmap.
     */
    private void saveImage() {
        View currentView = ((PreviewPagerAdapter) previewPager.getAdapter()).getCurrentView();
        if (currentView == null || currentView.getTag() == null) {
            return;
        }
        final PhotoView photoView = (PhotoView) currentView.getTag();

        if (photoView != null
                && (photoView.getTag() instanceof GifDrawable || photoView.getTag() instanceof Bitmap)) {
            // Uses the pager's current item to index the image list, so the entity matches the
            // page whose PhotoView was checked above.
            final DynamicImageEntity originImgEntity = imageList.get(previewPager.getCurrentItem());
            new ImageSaveTask(this, originImgEntity.getOriginSrc(), "png").execute();
            return;
        }
        SkeletonLocator.getLiveModule().getToaster().showToast("保存失败");
    }


    private void showMoreDialog() {
        // Builds the action sheet model from the post: the author's follow status, the post's
        // collected flag, and 1 when the author's bid equals the logged-in user's bid. The author
        // bid is parsed as an int for the collect entity.
        CollectEntity collectEntity = new CollectEntity(0, dynamicEntity.getBlog().getDid(), Integer.valueOf(dynamicEntity.getUser().bid).intValue());
        ActionEntity actionEntity = new ActionEntity(dynamicEntity.getUser().idolStatus,
                dynamicEntity.getBlog().isCollected(),
                dynamicEntity.getUser().bid.equals(SkeletonLocator.getUserCenter().getBid()) ? 1 : 0,
                collectEntity,
                false);

        // Every share callback is left empty, so share results have no effect on this screen.
        ActionSheetDialog.Companion.newInstance(0, actionEntity).setShareListener(new ShareListener() {
            @Override
            public void onSuccess(int what) {

            }

            @Override
            public void onError(int what, Throwable e) {

            }

            @Override
            public void onCancel(int what) {

            }

            @Override
            public void onStart(int what) {

            }
        }).show(getSupportFragmentManager(), "picturePreview");

    }


    /**
     * Creates one inflated page per image and keeps no view cache beyond what ViewPager holds. The
     * page view's tag is its PhotoView, which saveImage depends on.
     */
    public class PreviewPagerAdapter extends PagerAdapter {
        private View currentView;

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            currentView = (View) object;
        }

        public View getCurrentView() {
            return currentView;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page starts with its mask and progress ring visible and zoom disabled. A bitmap
            // of the image is loaded into the front image as a cover layer, then the full image
            // goes into the PhotoView as a GIF when the type is "3" or as a bitmap otherwise.
            View view = inflater.inflate(R.layout.item_home_picture_preview, container, false);
            final PhotoView photoView = (PhotoView) view.findViewById(R.id.preview_image);
            final View maskView = view.findViewById(R.id.v_mask_view);
            final ImageView frontImage = (ImageView) view.findViewById(R.id.front_preview_image);
            final CircleProgressView progressView = (CircleProgressView) view.findViewById(R.id.cpv_progress);
            photoViews.add(photoView);

            // Clears any old tag so that saveImage treats this page as not yet loaded until a
            // Glide success callback sets it.
            photoView.setTag(null);

            final DynamicImageEntity imgUrl = imageList.get(position);
            maskView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
            Logger2.log("cpv_progress.setVisibility(View.VISIBLE)"+ "1");

            // Registers a listener for the origin URL, so the ring and mask of this page follow
            // that URL's progress.
            ProgressManager.a().a(imgUrl.getOriginSrc(), new ProgressUpdateListener(progressView, maskView));

            if (imgUrl != null) {
                photoView.setZoomable(false);
                frontImage.setVisibility(View.VISIBLE);
                // Both loads are sized to the screen's width and height and use full disk caching,
                // so the cover and the main load are sized alike.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(DensityUtils.getScreenWidth(HomePicturePreviewActivity.this), DensityUtils.getScreenHeight(HomePicturePreviewActivity.this));

                Glide.with(HomePicturePreviewActivity.this)
                        .asBitmap()
                        .load(imgUrl.getOriginSrc())
                        .apply(options)
                        .into(frontImage);

                if ("3".equals(imgUrl.getType())) {
                    RequestOptions options2 = new RequestOptions()
                            .override(DensityUtils.getScreenWidth(HomePicturePreviewActivity.this), DensityUtils.getScreenHeight(HomePicturePreviewActivity.this))
                            .error(R.drawable.icon_picture_preview_error)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);

                    Glide.with(HomePicturePreviewActivity.this)
                            .asGif()
                            .apply(options2)
                            .load(imgUrl.getOriginSrc())
                            .listener(new RequestListener<GifDrawable>() {

                                // On success it hides the cover, tags the drawable for saving,
                                // enables zoom and removes the mask and ring. Returning false lets
                                // Glide still put the resource into the PhotoView.
                                @Override
                                public boolean onResourceReady(GifDrawable gifDrawable, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                    frontImage.setVisibility(View.GONE);
                                    photoView.setTag(gifDrawable);
                                    photoView.setZoomable(true);
                                    maskView.setVisibility(View.GONE);
                                    progressView.setVisibility(View.GONE);
                                    Logger2.log("cpv_progress.setVisibility(View.GONE)"+ " 3");
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {

                                    photoView.setZoomable(false);
                                    SkeletonLocator.getLiveModule().getToaster().showToast("加载失败");
                                    maskView.setVisibility(View.GONE);
                                    progressView.setVisibility(View.GONE);
                                    Logger2.log("cpv_progress.setVisibility(View.GONE)"+ " 2");
                                    return false;
                                }
                            })
                            .into(photoView);

                } else {
                    RequestOptions options2 = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.icon_picture_preview_error)
                            .override(DensityUtils.getScreenWidth(HomePicturePreviewActivity.this), DensityUtils.getScreenHeight(HomePicturePreviewActivity.this));

                    Glide.with(HomePicturePreviewActivity.this)
                            .asBitmap()
                            .load(imgUrl.getOriginSrc())
                            .apply(options2)
                            .listener(new RequestListener<Bitmap>() {

                                @Override
                                public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    photoView.setZoomable(true);
                                    frontImage.setVisibility(View.GONE);
                                    photoView.setTag(bitmap);
                                    float scaleWidth = bitmap.getWidth() / (float) DensityUtils.getScreenWidth(HomePicturePreviewActivity.this);
                                    // The minimum is capped at 1, so an image wider than the
                                    // screen still starts at scale 1.
                                    float minScale = Math.min(scaleWidth, 1.0f);

                                    float scaleHeight = bitmap.getHeight() / minScale;
                                    float maxScale = DensityUtils.getScreenHeight(HomePicturePreviewActivity.this) / scaleHeight;
                                    maxScale = Math.max(maxScale, 2.0f);

                                    photoView.setMinimumScale(minScale);
                                    // The tiny offsets keep minimum, medium and maximum strictly
                                    // increasing even when the computed values would coincide.
                                    photoView.setMediumScale(minScale + 0.0000001f);
                                    maxScale = Math.max(maxScale, minScale + 0.0000002f);
                                    photoView.setMaximumScale(maxScale);

                                    maskView.setVisibility(View.GONE);
                                    progressView.setVisibility(View.GONE);
                                    Logger2.log("cpv_progress.setVisibility(View.GONE)"+ " 5");
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    SkeletonLocator.getLiveModule().getToaster().showToast("加载失败");

                                    photoView.setZoomable(false);
                                    maskView.setVisibility(View.GONE);
                                    progressView.setVisibility(View.GONE);
                                    Logger2.log("cpv_progress.setVisibility(View.GONE)"+ " 4");
                                    return false;
                                }
                            })
                            .into(photoView);
                }

                // Passes the top flag from the PhotoView straight to the draggable container
                // through setScrollToTop.
                photoView.setOnScrollTopListener(new h() {
                    @Override
                    public void a(boolean isTop) {

                        draggableView.setScrollToTop(isTop);
                    }
                });

                photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        finish();
                        overridePendingTransition(0, R.anim.media_picture_exit);
                        return false;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        try {
                            float scale = photoView.getScale();
                            float x = e.getX();
                            float y = e.getY();

                            if (scale < photoView.getMaximumScale()) {
                                photoView.setScale(photoView.getMaximumScale(), x, y, true);
                            } else {
                                photoView.setScale(photoView.getMinimumScale(), x, y, true);
                            }
                        } catch (ArrayIndexOutOfBoundsException ex) {

                        }
                        return false;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        return false;
                    }
                });
                photoView.setOnScaleChangeListener(new OnScaleChangedListener() {
                    @Override
                    public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                    }

                    @Override
                    public void a(boolean isTop) {

                    }
                });
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Consumes the long press without a menu once the activity is finishing,
                        // so no dialog is shown on a closing screen.
                        if (isFinishing()) {
                            return true;
                        }

                        if (menuItems == null) {
                            menuItems = new ArrayList<>(2);
                            menuItems.add("保存到手机");
                        }

                        // The only entry is "save to phone"; index 0 runs the same saveImage path
                        // as the download button. The dialog is kept in a field so onDestroy can
                        // dismiss it.
                        dialog = BottomListDialogFragment.newInstance(new BottomListDialogFragment.ItemSelectListener() {
                            @Override
                            public void onItemSelected(int index) {
                                if (index == 0) {
                                    saveImage();
                                }
                            }
                        }, menuItems);
                        dialog.show(getSupportFragmentManager(), "download");

                        return true;
                    }
                });
            }

            view.setTag(photoView);
            // Inserts at index 0 and returns the view itself as the page key, which
            // isViewFromObject and destroyItem rely on.
            container.addView(view, 0);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and re-create every page whenever the data set is
            // marked changed.
            return POSITION_NONE;
        }
    }

    /**
     * Runs downloadImage for its url on its activity off the main thread, and prints any exception
     * instead of letting it end the thread.
     */
    public class DownloadThread extends Thread {
        private String url;
        HomePicturePreviewActivity activity;

        @Override
        public void run() {
            try {
                activity.downloadImage(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Streams the URL into a new file named from the current time in milliseconds with a .png
     * suffix, in 8192-byte chunks. Afterwards it posts message 200 with the file path to
     * downloadHandler. The logged speed is bytes per millisecond: 81920 bytes after 40 ms logs
     * 2048. The max with 1 ms avoids dividing by zero on the first chunk.
     */
    public void downloadImage(String url) throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            URL u = new URL(url);
            String fd = PictureFileUtils.createDir(this,System.currentTimeMillis()+  ".png",savePath);
            int length = 8192;
            byte[] buffer = new byte[length];
            long start = System.currentTimeMillis();
            bis = new BufferedInputStream(u.openStream());
            bos = new BufferedOutputStream(new FileOutputStream(fd));
            int readSize = 0;//一次实际读取的字节数
            int totalSize = 0;//总共读取字节数
            while ((readSize = bis.read(buffer)) > -1) {
                bos.write(buffer, 0, readSize);
                totalSize += readSize;
                long now = System.currentTimeMillis();
                long avgSpeed = totalSize / Math.max(1L, now - start);
                Logger2.log("Download: " + totalSize + " byte(s)    avg speed: " + avgSpeed + "  (kb/s)");
            }
            bos.flush();
            bos.close();
            Message msg = downloadHandler.obtainMessage();
            msg.what = 200;
            msg.obj = fd;
            downloadHandler.sendMessage(msg);
        } catch (IOException e) {
            SkeletonLocator.getLiveModule().getToaster().showToast("图片保存失败"
                    + "\n" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (null != bos) {
                bos.close();
            }
        }
    }

    /**
     * Created during construction on the main thread, so messages run there. Message 200 toasts
     * the saved path and cancels the loading dialog, and every other code is ignored.
     */
    private Handler downloadHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 200:
                    String result = (String) msg.obj;
                    SkeletonLocator.getLiveModule().getToaster().showToast("图片保存成功至"
                            + "\n" + result);
                    hideLoading();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Delivered on the main thread. When the event's post id matches this post, the collected flag
     * is copied into the entity so the next more-actions sheet shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCollect(CollectEvent collectEvent){
        if (collectEvent.getDid() == dynamicEntity.getBlog().getDid()) {
            dynamicEntity.getBlog().setCollected(collectEvent.isCollect() ? 1 : 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing again after super only serves to apply the exit animation, as the other close
        // paths do.
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.media_picture_exit);
    }

    @Override
    protected boolean shouldShowActionBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Clearing the tags drops this activity's references to the loaded bitmaps and GIF
        // drawables before teardown.
        for (PhotoView view : photoViews) {
            view.setTag(null);
        }
        if (downloadThread != null) {
            downloadHandler.removeCallbacks(downloadThread);
            downloadThread = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }

        if (EventBusUtils.isRegistered(HomePicturePreviewActivity.this)) {
            EventBusUtils.unregister(HomePicturePreviewActivity.this);
        }
        super.onDestroy();
    }

    /**
     * Drives one page's progress ring and mask. The value read from the progress info is shown on
     * the ring, and when it equals 100 both the ring and the mask are hidden; any other value
     * keeps them visible. Errors are ignored, so on failure the Glide callbacks hide them instead.
     */
    private class ProgressUpdateListener implements ProgressListener {

        private CircleProgressView progressView;
        private View maskView;
        public ProgressUpdateListener(CircleProgressView progressView, View maskView) {
            this.progressView = progressView;
            this.maskView = maskView;
        }

        @Override
        public void onProgress(ProgressInfo progressInfo) {

            int percent = progressInfo.d();
            Log.e("ProgressListener=", percent + "");
            progressView.setProgress(percent);
            progressView.setVisibility(percent == 100 ? View.GONE : View.VISIBLE);
            Logger2.log("cpv_progress.setVisibility(View.VISIBLE)  progress == 100 "+ (percent == 100 ? " true gone " : " false visible "));
            maskView.setVisibility(percent == 100 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onError(long id, Exception e) {

        }
    }

    private void initData() {

    }

    /**
     * Cancels the loading dialog that onCreate created; it is called only when a download reports
     * success.
     */
    private void hideLoading() {
        loadingDialog.cancel();
    }
}
