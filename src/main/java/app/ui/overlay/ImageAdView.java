/*
 * Binds an ad's material into an overlay view and reports its exposure, using the config, session,
 * callback, extraInfo and closed members inherited from BaseOverlayView. bindItem picks one of
 * three sources: a ready-made ad view from config, an icon bitmap already on config, or an image
 * fetched asynchronously through ImageCache. Once content is in place, closed is set, a layout is
 * built from callback and bound by attachView, and notifyExposure reports the show and hands the
 * view to a ViewHost or the shared AdContainerRegistry. The async path does these final steps
 * inside its own callback, because bindItem returns before the image arrives. populateLayout and
 * createImageView separately build small label and image views from the same config.
 */
package app.ui.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fy.wdnc.mi.R;

import app.quaviren.Logger2;
import app.image.cache.ImageCache;
import app.share.event.DensityUtil;
import ads.view.container.AdContainer;
import ads.view.container.AdLayout;
import ads.view.container.MutableAdContainer;
import ad.mediation.base.adapter.AdContainerRegistry;
import ad.mediation.base.adapter.AdRequest;
import ad.mediation.base.adapter.ViewHost;
import app.common.util.text.decode.StringDecoder;
import app.common.util.text.decode.StringDecoder2;

import java.util.List;

/**
 * 贴片广告基类：处理广告素材的加载与展示。
 */
public abstract class ImageAdView extends BaseOverlayView {

    /**
     * Constructors funnel into the four-argument form with null attributes and default style 0.
     */
    public ImageAdView(Context context, MutableAdContainer config) {
        this(context, null, config);
    }

    public ImageAdView(Context context, AttributeSet attrs, MutableAdContainer config) {
        this(context, attrs, 0, config);
    }

    public ImageAdView(Context context, AttributeSet attrs, int defStyleAttr, MutableAdContainer config) {
        super(context, attrs, defStyleAttr, config);
    }

    /**
     * Two independent binding attempts, each in its own try, so that a failure in the first does
     * not skip the second; for example, a ClassCastException from layout params that are not
     * FrameLayout.LayoutParams is logged and the ViewGroup binding still runs.
     */
    public void attachView(AdLayout click) {
        try {
            config.bindToLayout(click, extraInfo, (FrameLayout.LayoutParams) click.getView().getLayoutParams());
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 121), e);
        }
        try {
            config.bindToViewGroupParams((ViewGroup) click.getView(), extraInfo, click.getView().getLayoutParams());
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 60), e);
        }
    }

    /**
     * Installs an empty anonymous AdData on the config; the passed TextView is not read here.
     */
    public void registerTextView(TextView textView) {
        config.setAdData(new AdContainer.AdData() {
        });
    }

    /**
     * Delegates to the shared ImageCache; results arrive on the callback's onLoaded or onError.
     */
    public void loadImage(String url, ImageCache.AdImageCallback callback) {
        ImageCache.getSharedInstance().load2(getContext(), url, callback);
    }

    /**
     * Does nothing without a config; otherwise appends an optional source label and then a
     * 15dp-high icon to the given layout, in that order.
     */
    public void populateLayout(LinearLayout imagePreviewLayout) {
        if (config == null) {
            return;
        }

        // The label is only added when the app name is non-empty.
        if (!TextUtils.isEmpty(config.getAppName())) {
            TextView sourceView = new TextView(getContext());
            sourceView.setId(R.id.tv_source);
            sourceView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 154)));
            sourceView.setText(config.getAppName());
            sourceView.setPadding(DensityUtil.dpToPx(getContext(), 5), 0, DensityUtil.dpToPx(getContext(), 5), 0);
            sourceView.setGravity(Gravity.CENTER);
            sourceView.setTextColor(Color.WHITE);
            sourceView.setTextSize(10);
            sourceView.setText(config.getAppName());
            imagePreviewLayout.addView(sourceView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        int dpToPx = DensityUtil.dpToPx(getContext(), 15);
        ImageView imageView = new ImageView(getContext());
        int w;
        // A cover bitmap keeps its aspect ratio; without one, a fixed 30dp-wide drawable is used.
        if (config.getCoverBitmap() != null) {
            // 按图片宽高比计算宽度，高度固定为15dp
            w = config.getCoverBitmap().getWidth() * dpToPx / config.getCoverBitmap().getHeight();
            imageView.setImageBitmap(config.getCoverBitmap());
        } else {
            w = DensityUtil.dpToPx(getContext(), 30);
            imageView.setImageResource(R.drawable.xgw);
        }

        imageView.setId(R.id.ds4);
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(w, DensityUtil.dpToPx(getContext(), 15));
        // The 10dp left margin spaces the icon from the label added before it.
        para.leftMargin = DensityUtil.dpToPx(getContext(), 10);
        imagePreviewLayout.addView(imageView, para);
    }

    /**
     * 创建通用的ImageView
     *
     * @param context Context
     * @return ImageView
     */
    public ImageView createImageView(Context context, Bitmap bitmap) {
        // CENTER_CROP fills the view's bounds; with a null bitmap a solid background color is
        // shown instead.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecoder.decode(new byte[]{}, 102));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 54)));
        }
        return imageView;
    }

    /**
     * Negative values become 1000, while 0 and positive values pass through unchanged, e.g. -1
     * gives 1000 and 5 gives 5.
     */
    public int getDisplayDuration(AdRequest controller) {
        int validDurationSeconds = controller.getInt(StringDecoder2.decode(new byte[]{}, 154));
        if (validDurationSeconds < 0) {
            validDurationSeconds = 1000;
        }
        return validDurationSeconds;
    }

    /**
     * With tags ["", "a"] the result is "a"; null config yields null.
     */
    public String getSubtitle() {
        if (config != null) {
            List<String> tags = config.getTags();
            if (tags != null && tags.size() > 0) { // 获取第一个非空标签
                for (String tag : tags) {
                    if (!TextUtils.isEmpty(tag)) {
                        return tag;
                    }
                }
            }
            return config.getSubtitle(); // 没有非空标签时返回额外信息
        } else {
            return null;
        }
    }

    /**
     * Three cases: a direct ad view, a synchronous icon, or an async image load; only the first
     * two reach the shared attach-and-expose block at the end.
     */
    @Override
    public void bindItem(ViewHost listener) {
        View adView = config.getAdView();
        if (adView != null) { // 先检查是否直接返回了View
            // An Android view can only have one parent, so it is detached first; addChildView
            // would otherwise throw IllegalStateException.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // closed marks content as ready and is what lets the final block run.
            this.closed = true;
            addChildView(adView);
        } else {
            // The subtitle value from getSubtitle serves as the image URL.
            String imageUrl = getSubtitle(); // 获取图片的URL
            if (config.getIcon() == null) { // 如果没有直接返回Bitmap对象，尝试从URL加载
                if (!TextUtils.isEmpty(imageUrl)) {
                    // bindItem returns right after starting the load, so attaching and exposure
                    // for this path happen inside onLoaded.
                    loadImage(imageUrl, new ImageCache.AdImageCallback() {
                        @Override
                        public void onLoaded(String url, Bitmap bitmap) {
                            // The session may be gone by the time the load finishes; the result is
                            // then dropped with a warning.
                            if (session == null) {
                                Logger2.warn(StringDecoder.decode(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 40));
                                return;
                            }
                            // Null and recycled bitmaps are reported as errors and never
                            // displayed, since a recycled bitmap cannot be drawn.
                            if (bitmap == null) {
                                session.reportError(StringDecoder2.decode(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 89), "", "");
                            } else if (bitmap.isRecycled()) {
                                session.reportError(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 45), "", "");
                            } else {
                                // Repeats the end-of-bindItem steps (store, mark ready, apply,
                                // attach if a callback exists, notify), which this path never
                                // reaches.
                                ImageAdView.this.config.setIcon(bitmap);
                                ImageAdView.this.closed = true;
                                applyBitmap(bitmap);
                                // 如果当前已经创建了layout，触发一次
                                if (ImageAdView.this.callback != null) {
                                    ImageAdView.this.attachView(ImageAdView.this.callback.build());
                                }
                                ImageAdView.this.notifyExposure(listener, getAppName());
                            }
                        }

                        @Override
                        public void onError(String url, String error) {
                            if (session == null) {
                                Logger2.warn(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 112));
                                return;
                            }
                            // A session id of -1 switches from the session's own error report to a
                            // standalone LOAD_FAILED event keyed by the ad id.
                            if (session.getId() != -1) {
                                session.reportError(StringDecoder2.decode(new byte[]{}, 200), error, "", "");
                            } else {
                                AdRequest.reportEvent((StringDecoder2.decode(new byte[]{}, 121)),
                                        AdRequest.AdEventType.LOAD_FAILED, session.getAdId());
                            }
                        }
                    });
                    return;
                } else {
                    // No icon and no URL: the error is reported with the same id split, and
                    // nothing is shown or exposed.
                    if (session.getId() != -1) {
                        session.reportError(StringDecoder2.decode(new byte[]{}, 254), StringDecoder2.decode(new byte[]{}, 140), "", "");
                    } else {
                        AdRequest.reportEvent((StringDecoder2.decode(new byte[]{}, 201)),
                                AdRequest.AdEventType.LOAD_FAILED, session.getAdId());
                    }
                }
                return;
            } else {
                // 如果是同步设置的图片，直接创建并触发曝光
                this.closed = true;
                // The synchronous path falls through to the shared block below.
                applyBitmap(config.getIcon());
            }
        }

        // 统一创建并触发 layout
        if (this.closed) {
            // Without a callback no layout is built, but exposure is still reported.
            if (this.callback != null) {
                attachView(this.callback.build());
            }
            notifyExposure(listener, getAppName());
        }
    }

    /**
     * 通知系统广告已展示，触发上报统计
     */
    public void notifyExposure(ViewHost viewListener, String model) {
        // onShown runs for every non-null session before the id check; the EXPOSED event carries
        // the request id, and an id of -1 then yields a SHOW_FAILED event instead of a second
        // onShown.
        if (session != null) {
            session.onShown();
            AdRequest.reportEvent(session.getRequestId(), AdRequest.AdEventType.EXPOSED, session.getAdId());
            if (session.getId() != -1) {
                session.onShown();
            } else {
                AdRequest.reportEvent((StringDecoder.decode(new byte[]{}, 148)),
                        AdRequest.AdEventType.SHOW_FAILED, session.getAdId());
            }
        }

        // A given ViewHost displays the view; otherwise it is registered with the
        // AdContainerRegistry singleton, and any exception is only logged, so the reports above
        // stand.
        try {
            if (viewListener != null) {
                viewListener.display(this, model);
            } else {
                AdContainerRegistry.getInstance().registerView(this, model);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 0), e);
        }
    }
}
