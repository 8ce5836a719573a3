/*
 * Holds one shared set of splash-screen display settings, fills it once from an XML document, and
 * builds the full-screen view and dialogs that use those settings. loadConfig finds the XML in one
 * of three places: the result of ConfigLoader.readConfig, a fixed asset, or an asset named by a
 * stored setting. It may pass the text through ByteCodec.convert first, copies every top-level
 * element into extras, and then sets the typed fields through getStringOr and the parse helpers.
 * createView, applyWindowSettings and resolveLabel read those fields back through getInstance()
 * rather than this. loadConfig therefore has to run on the singleton before any of them, or they
 * see field defaults.
 */
package app.config.remote;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fy.wdnc.mi.R;
import com.pelvizo.ConfigReader;
import com.device.DeviceInfoUtil;

import ads.sdk.bridge.SdkBridge;
import app.quaviren.AndroidUtils;
import app.quaviren.ByteCodec;
import app.quaviren.ConfigLoader;
import app.quaviren.Logger2;
import app.auth.RemoteConfig;
import app.debug.tools.DebugHelper;
import app.settings.manager.SettingsManager;
import app.share.event.DensityUtil;
import app.ui.view.AutoSizeTextView;
import app.util.codec.StringDecoder;
import app.util.codec.internal.StringDecoderA;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 应用配置类（单例模式）
 * 负责管理应用的各种配置信息，包括显示模式、布局设置等
 */
public class AppConfig {

    // ==================== 单例实例 ====================
    /** 应用配置单例对象 */
    public static AppConfig instance;

    /**
     * Creates the object on the first call and returns that same object afterwards. Because
     * instance is a public field, any code that assigns it changes what every later caller
     * receives.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    // ==================== 扩展属性 ====================
    /** 额外的配置扩展数据 */
    public ArrayMap<String, String> extras = new ArrayMap<>();

    /**
     * 获取扩展配置属性
     * @param key 属性键名
     * @return 属性值，如果不存在则返回空字符串
     */
    public String getExtra(String key) {
        // A missing key gives an empty string rather than null, so callers can test the result
        // with TextUtils.isEmpty. extras is set at construction, so the null check only matters if
        // something reassigns the public field.
        if (extras != null) {
            if (extras.containsKey(key)) {
                return extras.get(key);
            }
        }
        return "";
    }

    /**
     * 获取所有扩展配置
     * @return 扩展配置映射表
     */
    public ArrayMap<String, String> getExtras() {
        return extras;
    }

    public boolean updateChecked;

    public void setUpdateChecked(boolean updateChecked) {
        this.updateChecked = updateChecked;
    }

    // ==================== 基础配置属性 ====================
    /** 是否使用缓存 */
    public boolean useCache = false;

    /** 应用标题 */
    public String title;

    /** 底部描述文本 */
    public String footer;

    /** 应用名称 */
    public String name;

    /** 应用副标题 */
    public String subtitle;

    /** 应用标签/版本信息 */
    public String label;

    /** 应用描述文本 */
    public String caption;

    /** 图片资源路径 */
    public String imageUrl;

    /** 消息内容 */
    public String message = "";

    // ==================== 显示模式配置 ====================
    /** 显示模式 */
    public int mode;

    /** 当前索引 */
    public int index;

    // ==================== 视图显示配置 ====================
    /** 是否显示图标 */
    public boolean showIcon = true;

    /** 是否显示Logo */
    public boolean showLogo = true;

    /** 是否显示标题 */
    public boolean showTitle = true;

    /** 是否显示按钮 */
    public boolean showButton = false;

    /** 是否可点击 */
    public boolean clickable = true;

    /** 是否自动播放 */
    public boolean autoPlay = true;

    /** 是否可见 */
    public boolean visible = true;

    /** 配置是否已加载 */
    public boolean enableSound = false;

    /** 是否为圆角显示 */
    public boolean rounded = false;

    /** 是否开启调试模式 */
    public boolean debug = false;

    /** 是否跳过允许 */
    public boolean skipAllowed = false;

    /** 是否显示关闭按钮 */
    public boolean showClose = false;

    /** 是否显示分割线 */
    public boolean showDivider = false;

    /** 是否显示横幅 */
    public boolean showBanner;

    // ==================== 布局尺寸配置 ====================
    /** 宽度 */
    public int width;

    /** 边距 */
    public int margin;

    /** 延迟时间 */
    public int delay;

    /** 显示时长 */
    public int duration;

    /** 文本颜色 */
    public int textColor;

    // ==================== 特殊功能配置 ====================
    /** 是否全屏显示 */
    public boolean fullscreen = false;

    /** 是否启用沉浸式模式 */
    public boolean immersive = false;

    /** 是否显示广告 */
    public boolean showAd = false;

    /** 提示文本 */
    public String hint = "";

    /** 提示信息 */
    public String tip = "";

    /**
     * 辅助方法：解析布尔值，带默认值
     * @param value 字符串值
     * @param defaultValue 默认布尔值
     * @return 解析后的布尔值
     */
    public final boolean parseBool(String value, boolean defaultValue) {
        // Null or empty text keeps the default. Any other text goes through Boolean.parseBoolean,
        // which ignores case and treats everything except "true" as false: "TRUE" gives true,
        // while "yes" or "1" give false.
        return !TextUtils.isEmpty(value) ? Boolean.parseBoolean(value) : defaultValue;
    }

    /**
     * 是否允许跳过
     * @return true=允许跳过，false=不允许跳过
     */
    public boolean isSkipAllowed() {
        return skipAllowed;
    }

    public void setSkipAllowed(boolean skipAllowed) {
        this.skipAllowed = skipAllowed;
    }

    /** 菜单项数组 */
    public String[] items;

    public String[] getItems(){
        return this.items;
    }
    public void setItems(String[] items){
        this.items = items;
    }
    public void setHint(String hint){
        this.hint = hint;
    }
    /**
     * 加载配置（从本地文件解析XML）
     * @param context 上下文对象
     */
    public void loadConfig(Context context) {
        // enableSound acts as the loaded-once flag and is set before any reading starts. A second
        // call returns at once even if the first call threw and left every field at its default.
        if(!enableSound) {
            enableSound = true;
            InputStream instream = null;
            String key_str = null;
            try {
                // The stored value does two jobs. It is the argument for ConfigLoader.readConfig,
                // and when that returns nothing it is either compared with a fixed value or used
                // directly as an asset file name.
                String key = SettingsManager.getShared().readText(StringDecoderA.decode(new byte[]{},190));
                // A non-empty result is treated as the configuration text itself and decoded
                // below. An empty result falls through to the asset branches.
                String url = ConfigLoader.readConfig(context, key);
                if (!TextUtils.isEmpty(url)) {
                    String key_str2 = null;
                    try {
                        // The text goes through ByteCodec.convert twice, and the second pass works
                        // on the output of the first. If either pass throws, the catch below
                        // parses the raw readConfig text as XML instead.
                        key_str2 = new String(ByteCodec.convert(url));
                        key_str =new String(ByteCodec.convert(key_str2 ));
                        instream = new ByteArrayInputStream(key_str.getBytes(StringDecoder.decode(new byte[]{},6)));
                    } catch (Throwable t) {
                        instream = new ByteArrayInputStream(url.getBytes(StringDecoderA.decode(new byte[]{},113)));
                    }
                } else {
                    // A missing stored value, or one equal to the fixed decoded value, selects one
                    // fixed asset, which is parsed as is without conversion.
                    if (TextUtils.isEmpty(key) || key.equals(StringDecoder.decode(new byte[]{},10))) {
                        instream = context.getAssets().open(StringDecoderA.decode(new byte[]{},64));
                    }else{

                            String url_str2 = null;
                            // Any other stored value is opened as an asset path. If no such asset
                            // exists the IOException reaches the outer catch, and nothing is
                            // parsed.
                            InputStreamReader inputReader = new InputStreamReader( context.getAssets().open(key) );
                            BufferedReader bufReader = new BufferedReader(inputReader);
                            StringBuffer str = new StringBuffer();
                            String line = "";
                            // readLine drops line terminators, so the lines are joined with no
                            // separators before the two ByteCodec.convert passes. The decoder
                            // therefore never sees the newlines.
                            while ((line = bufReader.readLine()) != null)
                                str.append(line);
                            bufReader.close();
                            url_str2 = new String(ByteCodec.convert(str.toString()));
                            String TAG = StringDecoder.decode(new byte[]{},14);
                            key_str =new String(ByteCodec.convert(url_str2));
                            Logger2.log(TAG,StringDecoder.decode(new byte[]{},162) + key_str);
                            instream = new ByteArrayInputStream(key_str.getBytes(StringDecoder.decode(new byte[]{},108)));
                        }

                    }
                }
            catch (Exception e) {
            }
            // instream stays null when any step above threw, because that outer catch swallows the
            // error. In that case extras stays empty and every field keeps its initial value.
            if(instream != null){
                try{
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    // Any parse failure, as well as any exception thrown by the key handling
                    // further down, lands in the empty catch at the end. Keys already applied keep
                    // their new values, and the rest keep their old ones.
                    Document document = builder.parse(instream);
                    Element root = document.getDocumentElement();
                    if (root != null) {
                        NodeList nodes = root.getChildNodes();
                        if (nodes != null) {
                            for (int i = 0; i < nodes.getLength(); i++) {
                                // Node type 1 is Node.ELEMENT_NODE, so text, whitespace and
                                // comment nodes between elements are skipped. getTextContent joins
                                // the text of all descendants, so a nested element becomes one
                                // flattened string. If an element name repeats, the later element
                                // overwrites the earlier one in extras.
                                if (nodes.item(i).getNodeType() == 1) {
                                    extras.put(nodes.item(i).getNodeName(), nodes.item(i).getTextContent());
                                }
                            }
                        }

                        // 解析配置参数
                        int current = 0;
                        // A missing key yields "" here. That empty value goes through the same
                        // case-insensitive comparison, so mode ends up 0 only when the value
                        // matches the decoded string, and 1 in every other case.
                        String mode = getStringOr(StringDecoder.decode(new byte[]{},147),"");
                        if(!mode.equalsIgnoreCase(StringDecoderA.decode(new byte[]{},180))){
                            current = 1;
                        }
                        setMode(current);
                        String useCache = getStringOr(StringDecoder.decode(new byte[]{},24),"");
                        // Each boolean key passes the field's current value as its default. An
                        // absent or empty key therefore leaves the field unchanged; for example
                        // showIcon stays true.
                        boolean useCacheB = parseBool(useCache, this.useCache);
                        setUseCache(useCacheB);
                        String title = getStringOr(StringDecoderA.decode(new byte[]{},13),"");
                        setTitle(title);
                        String imageUrl = getStringOr(StringDecoderA.decode(new byte[]{},192),"");
                        setImageUrl(imageUrl);
                        String pageUrl = getStringOr(StringDecoderA.decode(new byte[]{},142),"");
                        // The value is handed only to the onPageLoad hook, which does nothing
                        // here, and it is not stored in any field.
                        onPageLoad(pageUrl);
                        String showIcon = getStringOr(StringDecoderA.decode(new byte[]{},247),"");
                        setShowIcon(parseBool(showIcon, this.showIcon));
                        String showLogo = getStringOr(StringDecoder.decode(new byte[]{},60),"");
                        setShowLogo(parseBool(showLogo, this.showLogo));
                        String showTitle = getStringOr(StringDecoder.decode(new byte[]{},92),"");
                        setShowTitle(parseBool(showTitle, this.showTitle));
                        String showButton = getStringOr(StringDecoderA.decode(new byte[]{},65),"");
                        setShowButton(parseBool(showButton, this.showButton));
                        String fullscreen = getStringOr(StringDecoder.decode(new byte[]{},242),"");
                        setFullscreen(parseBool(fullscreen, this.fullscreen));
                        String autoPlay = getStringOr(StringDecoder.decode(new byte[]{},237), "");
                        setAutoPlay(parseBool(autoPlay, this.autoPlay));
                        String showClose = getStringOr(StringDecoder.decode(new byte[]{},241), "");
                        boolean showClose2 = parseBool(showClose, this.showClose);
                        setShowClose(showClose2);
                        String clickable = getStringOr(StringDecoder.decode(new byte[]{},110), "");
                        setClickable(parseBool(clickable, this.clickable));
                        String delay = getStringOr(StringDecoder.decode(new byte[]{},203),"");
                        // parseIntOr throws NumberFormatException on text such as "3s" or "1.5".
                        // That aborts all keys after this one through the surrounding catch, so
                        // the order of these reads decides which settings survive a bad value. An
                        // absent key gives 3000.
                        int dly = parseIntOr(delay, 3000);
                        setDelay(dly);
                        String width = getStringOr(StringDecoder.decode(new byte[]{},3),"");
                        // The default is the singleton's current width. If this object is the
                        // singleton, an absent key leaves width as it was.
                        int wid = parseIntOr(width,getInstance().getWidth());
                        setWidth(wid);
                        String margin = getStringOr(StringDecoderA.decode(new byte[]{},72),"");
                        int marginI = parseIntOr(margin, 0);
                        // This integer goes only to the onLoadTimeout hook, which does nothing
                        // here, and it is not stored.
                        onLoadTimeout(marginI) ;
                        String delay2 = getStringOr(StringDecoderA.decode(new byte[]{},26),"");
                        int del = parseIntOr(delay2, 0);
                        setIndex(del);
                        String duration = getStringOr(StringDecoder.decode(new byte[]{},137),"");
                        // The default of -1 marks duration as not configured.
                        int duru = parseIntOr(duration, -1);
                        setDuration(duru);
                        String showBanner = getStringOr(StringDecoder.decode(new byte[]{},238),"");
                        // Unlike the other flags, showBanner falls back to a literal false, not
                        // its current value. An absent key therefore always clears it.
                        setShowBanner(parseBool(showBanner, false));
                        String showDivider = getStringOr(StringDecoder.decode(new byte[]{},41),"");
                        setShowDivider(parseBool(showDivider, this.showDivider));
                        String visible = getStringOr(StringDecoder.decode(new byte[]{},126),"");
                        setVisible(parseBool(visible, this.visible));
                        String footer = getStringOr(StringDecoder.decode(new byte[]{},61),"");
                        setFooter(footer);
                        String label = getStringOr(StringDecoder.decode(new byte[]{},142),"");
                        setLabel(label);
                        String name = getStringOr(StringDecoderA.decode(new byte[]{},92),"");
                        setName(name);
                        String subtitle = getStringOr(StringDecoderA.decode(new byte[]{},137), "");
                        setSubtitle(subtitle);
                        String caption = getStringOr(StringDecoderA.decode(new byte[]{},23), "");
                        setCaption(caption);
                        String textColor = getStringOr(StringDecoder.decode(new byte[]{},74),"");
                        // The value must be bare hexadecimal. For example "FF336699" becomes
                        // opaque ARGB, while a leading "#" throws and skips every later key. An
                        // absent key gives opaque black.
                        int tclr = parseHexColor(textColor, 0xFF000000);
                        setTextColor(tclr);
                        String margin2 = getStringOr(StringDecoder.decode(new byte[]{},0),"");
                        // -1 is the sentinel that makes createView use a 30 dp bottom margin
                        // instead of this value.
                        int mtg = parseIntOr(margin2, -1);
                        setMargin(mtg);
                        String debug = getStringOr(StringDecoderA.decode(new byte[]{},38), "");
                        setDebug(parseBool(debug, this.debug));
                        String showAd = getStringOr(StringDecoderA.decode(new byte[]{},244),"");
                        setShowAd(parseBool(showAd, this.showAd));
                        String immersive1 = getStringOr(StringDecoder.decode(new byte[]{},109),"");
                        setImmersive(parseBool(immersive1, this.immersive));
                        String skipallowed = getStringOr(StringDecoderA.decode(new byte[]{},47),"");
                        setSkipAllowed(parseBool(skipallowed, this.skipAllowed));
                        String hint = getStringOr(StringDecoder.decode(new byte[]{},54),"");
                        setHint(hint);
                        String tip = getStringOr(StringDecoderA.decode(new byte[]{},244),"");
                        setTip(tip);
                        String delay3 = getStringOr(StringDecoder.decode(new byte[]{},41),"");
                        int del3 = parseIntOr(delay3, 0);
                        onFallbackDelay(del3);

                        String evts = getStringOr(StringDecoder.decode(new byte[]{},196),"");
                        onCustomEvent(evts);

                        String message = getStringOr(StringDecoderA.decode(new byte[]{},185),"");
                        setMessage(message);

                        // The default here is null, unlike the other reads, so that a
                        // present-but-empty element can be told apart from an absent one. When
                        // present, a second key supplies the list, split on a decoded separator.
                        // String.split treats that separator as a regular expression. When present
                        // but the second key is empty, items keeps its previous value, which may
                        // be null.
                        String itemsStr = getStringOr(StringDecoderA.decode(new byte[]{},139),null);
                        if (itemsStr != null) {
                            String itstrs = getStringOr(StringDecoder.decode(new byte[]{},211),"");
                            if (!TextUtils.isEmpty(itstrs)) {
                                setItems(itstrs.split(StringDecoderA.decode(new byte[]{},191)));
                            }
                        } else {
                            // An absent first key gives an empty array, so after loading, items is
                            // never null on this path.
                            setItems(new String[]{});
                        }
                    }
                }catch (Exception e){
                }
            }
        }
    }

    /** 应用标题 */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** 显示模式 */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** 是否使用缓存 */
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    /** 图片资源路径 */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** 是否沉浸式 */
    public boolean isImmersive() {
        return immersive;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    /** 是否显示Logo */
    public boolean isShowLogo() {
        return showLogo;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    /** 是否显示标题 */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /** 是否显示按钮 */
    public boolean isShowButton() {
        return showButton;
    }

    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }

    /** 是否全屏 */
    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /** 是否自动播放 */
    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** 是否显示关闭按钮 */
    public boolean isShowClose() {
        return showClose;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    /** 预留方法（空实现） */
    public void onLoadTimeout(int margin) {
    }

    /** 是否可点击 */
    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /** 宽度 */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** 显示时长 */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** 是否显示横幅 */
    public boolean isShowBanner() {
        return showBanner;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    /** 预留方法（空实现） */
    public void onPageLoad(String imageUrl) {
    }

    /** 是否显示分割线 */
    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    /** 是否可见 */
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** 底部文本 */
    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    /** 标签文本 */
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** 应用名称 */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** 副标题 */
    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /** 描述文本 */
    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /** 文本颜色 */
    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int clr) {
        this.textColor = clr;
    }

    /** 边距 */
    public int getMargin() {
        // -1 means no configured margin, and createView then applies 30 dp. Any other value is
        // used as raw pixels.
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    /** 延迟时间 */
    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /** 是否显示广告 */
    public boolean isShowAd() {
        return showAd;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    /** 提示信息 */
    public String getTip() {
        return tip;
    }

    public void setTip(String s) {
        tip = s;
    }

    public String getHint(){
        return hint;
    }

    /** 索引 */
    public int getIndex() {
        return index;
    }

    public void setIndex(int adindex) {
        this.index = adindex;
    }

    /** 是否显示图标 */
    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    /** 是否圆角 */
    public boolean isRounded() {
        return rounded;
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
    }

    /** 是否调试模式 */
    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean isDebug) {
        this.debug = isDebug;
    }

    /** 消息内容 */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 将字符串转换为整数，为空时返回默认值
     */
    public final int parseIntOr(String value, int defaultValue) {
        // Only null or "" take the default. Whitespace, a sign-only string, a decimal, or a value
        // outside the int range throws NumberFormatException to the caller.
        return !TextUtils.isEmpty(value) ? Integer.parseInt(value) : defaultValue;
    }

    /**
     * 将十六进制颜色字符串转换为整数颜色值，为空时返回默认值
     */
    public final int parseHexColor(String value, int defaultValue) {
        // Parsing as a long lets eight-digit values whose top bit is set avoid an overflow error,
        // and the cast keeps the low 32 bits. For example "FF000000" parses to 4278190080 and
        // casts to -16777216, which is 0xFF000000. A six-digit "336699" gets alpha 0 and is fully
        // transparent.
        return !TextUtils.isEmpty(value) ? (int) Long.parseLong(value, 16) : defaultValue;
    }

    /**
     * 从扩展配置中获取字符串值
     * 仅在 API 19+ 时读取，否则返回默认值
     */
    public final String getStringOr(String key, String defaultValue) {
        // Below API 19 this always returns the default, so every loaded setting is ignored there.
        // A key that is present with a null value also returns the default.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            if(getExtras().containsKey(key)){
                if(getExtras().get(key) != null){
                    return getExtras().get(key);
                }
            }
        }
        return defaultValue;
    }

    /**
     * 预留方法（空实现）
     */
    public void onCustomEvent(String s){

    }

    /**
     * 初始化窗口设置
     */
    public void applyWindowSettings(Activity ctx){
        // The gate is the clickable flag of the singleton, not fullscreen. When it is set, the
        // window always becomes fullscreen, cutout mode is applied only if autoPlay is also set,
        // and the system bars are hidden last.
        if(getInstance().isClickable()) {
            ctx.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if(getInstance().isAutoPlay()){
                applyCutoutMode(ctx);
            }
            hideSystemUi(ctx);
        }
    }


    /**
     * 简化视图创建（用于快速显示）
     */
    public View createSimpleView(Context ctx, boolean isPreloaded){
        // Always asks for the action icon, so the icon shows whenever the display mode is 1, 2 or
        // 3.
        return createView(ctx,isPreloaded,true);
    }
    /**
     * 应用刘海屏（挖孔屏）显示模式
     * @param ctx 上下文对象
     */
    public void applyCutoutMode(Activity ctx){
        // layoutInDisplayCutoutMode exists only from API 28, so older devices skip the whole
        // method.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            int width = ctx.getResources().getDisplayMetrics().widthPixels;//对应宽度像素
            int height = ctx.getResources().getDisplayMetrics().heightPixels;//对应高度像素
            String s1 = StringDecoderA.decode(new byte[]{},6) + width + StringDecoderA.decode(new byte[]{},19) + height;
            Logger2.log(StringDecoder.decode(new byte[]{},82), s1);
            double _width = 0;
            double _height = 0;
            // Putting the short side first makes the ratio the same in portrait and landscape. A
            // 1080 by 2340 screen and a 2340 by 1080 screen both compare short side 1080 with long
            // side 2340.
            if(width < height){
                _width = width;
                _height = height;
            }else{//横向，交换width 和 height值
                _width = height;
                _height = width;
            }
            double mrt =  AndroidUtils.divide2(_width,_height,1);
            String s2 = StringDecoderA.decode(new byte[]{},166) + mrt;
            Logger2.log(StringDecoder.decode(new byte[]{},127), s2);
            // 短边与长边之比小于 0.8 时
            if (mrt < 0.8) {
                // 获取窗口管理器中的布局参数
                WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
                // 设置窗口延伸到刘海区显示
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                // 将修改后的布局参数设置回窗口
                ctx.getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * 隐藏系统UI（全屏模式）
     * @param ctx 上下文对象
     */
    public void hideSystemUi(Activity ctx){

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // IMMERSIVE_STICKY lets a swipe from the edge show the bars briefly, after which they
            // hide again without clearing these flags. The LAYOUT flags keep the content sized as
            // if the bars were absent.
            ctx.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
    /**
     * 预留方法（空实现）
     */
    public void onFallbackDelay(int delay){

    }

    /**
     * 解析标签文本
     * @param ctx 上下文对象
     * @param mode 显示模式
     * @return 标签文本
     */
    public String resolveLabel(Context ctx, int mode) {
        // Used by the action icon's click handler in createView, with mode set to the display mode
        // captured when the view was built.
        Logger2.logDebug(StringDecoder.decode(new byte[]{},126), StringDecoderA.decode(new byte[]{},138) + mode);
        int displayMode = getInstance().getDisplayMode();
        String txhit = "";

        // 模式为 2 且与当前显示模式不同时，使用资源中的默认文本
        if (mode == 2 && displayMode != mode) {
            txhit =  ctx.getResources().getString(R.string.r8b);
        }else {
            txhit = ConfigReader.readNativeValue(StringDecoder.decode(new byte[]{},115));
            if(TextUtils.isEmpty(txhit)) {
                // An empty native value falls back to the remote default text.
                txhit = getInstance().getDefaultText();
            }
            // 获取最终文本
            Logger2.logDebug(StringDecoderA.decode(new byte[]{},91), StringDecoder.decode(new byte[]{},203) + txhit);
            // For any mode other than 2 the text is returned even when it is empty. For example,
            // mode 1 with both sources empty returns "", and the click handler then shows no
            // dialog.
            if(mode != 2 || !TextUtils.isEmpty(txhit)) {
                return txhit;
            }else{
                // Mode 2 never returns empty text, because the resource string fills in when both
                // sources are empty.
                txhit =  ctx.getResources().getString(R.string.r8b);
            }
        }
        return txhit;
    }

    public String getDefaultText(){
        return RemoteConfig.getInstance().getDefaultValue();
    }
    /**
     * 获取显示模式
     * 优先读取本地值，为空时使用远程配置中的值
     */
    public int getDisplayMode(){
        // A non-empty native value must be a decimal integer, or Integer.parseInt throws
        // NumberFormatException to the caller. createView does not catch that. An empty value uses
        // the remote poll interval instead.
        String val = ConfigReader.readNativeValue(StringDecoderA.decode(new byte[]{},53));
        int pollInterval = TextUtils.isEmpty(val) ?
                RemoteConfig.getInstance().getPollInterval() : Integer.parseInt(val);
        return pollInterval;
    }
    /**
     * 创建应用视图（核心方法）
     * @param ctx 上下文对象
     * @param isPreloaded 是否使用预加载图片
     * @param showAction 是否显示操作按钮
     * @return 创建的视图对象
     */
    public View createView(Context ctx, boolean isPreloaded, boolean showAction) {

        Logger2.log(StringDecoder.decode(new byte[]{},127), StringDecoderA.decode(new byte[]{},26));

        View paramView = null;

        // The preloaded case returns a blank black image view that fills its parent and has no
        // image. It receives only the touch listener added at the end.
        if (isPreloaded) {//预加载图片
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(ctx);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundColor(0xFF000000);
            paramView = imageView;
        } else {
            // When showButton is set and the view is not preloaded, paramView stays null. The
            // method then returns null and attaches no touch listener.
            if (!getInstance().isShowButton()) {

                // The manifest meta-data value picks the scale type. Any value that matches none
                // of the three strings keeps FIT_XY.
                String mode = AndroidUtils.getMetaData(ctx,StringDecoder.decode(new byte[]{},221));
                ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
                if (mode.equals(StringDecoderA.decode(new byte[]{},115))) {
                    scaleType = ImageView.ScaleType.FIT_CENTER;
                } else if (mode.equals(StringDecoder.decode(new byte[]{},166))) {
                    scaleType  = ImageView.ScaleType.FIT_XY;
                } else if (mode.equals(StringDecoder.decode(new byte[]{},211))) {
                    scaleType  = ImageView.ScaleType.CENTER_CROP;
                }
                // 优先使用按名称查找到的布局资源
                Resources res = ctx.getResources();
                String packageName = ctx.getPackageName();
                // A layout found by name takes priority and is returned as inflated. None of the
                // image, text or device-id setup below applies to it; only the touch listener is
                // added.
                int layoutResId = res.getIdentifier(StringDecoder.decode(new byte[]{},98), StringDecoderA.decode(new byte[]{},88), packageName);
                if (layoutResId > 0) {
                    paramView = View.inflate(ctx, layoutResId, null);
                } else {
                    // 使用默认布局
                    paramView = View.inflate(ctx, R.layout.xgq, null);
                    ImageView imageView = (ImageView) paramView.findViewById(R.id.i8z);
                    imageView.setScaleType(scaleType);
                    // With FIT_XY the image is given match_parent FrameLayout parameters so it
                    // stretches over the whole frame. The other scale types keep the layout's own
                    // size.
                    if(scaleType  == ImageView.ScaleType.FIT_XY){
                        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    }
                    // 加载图片资源
                    if (!TextUtils.isEmpty(getInstance().getImageUrl())) {
                        InputStream ins = null;
                        try {
                            ins = ctx.getAssets().open(getInstance().getImageUrl());
                            Bitmap bitmap = BitmapFactory.decodeStream(ins);
                            ins.close();
                            imageView.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // 根据屏幕宽高比选择图片
                        int width = ctx.getResources().getDisplayMetrics().widthPixels;//对应宽度像素
                        int height = ctx.getResources().getDisplayMetrics().heightPixels;//对应高度像素
                        String s1 = StringDecoder.decode(new byte[]{},21) + width + StringDecoder.decode(new byte[]{},107) + height;
                        Logger2.log(StringDecoder.decode(new byte[]{},98), s1);
                        double _width = 0;
                        double _height = 0;
                        if(width < height){
                            _width = width;
                            _height = height;
                        }else{//横向，交换width 和 height值
                            _width = height;
                            _height = width;
                        }
                        // The same short-to-long ratio as in applyCutoutMode chooses between two
                        // drawables. Ratios below 0.8 get the tall one, so a 1080 by 2340 phone
                        // uses the first drawable and most tablets use the second.
                        double mrt = AndroidUtils.divide2(_width,_height,1);
                        String s2 = StringDecoderA.decode(new byte[]{},84) + mrt;
                        Logger2.log(StringDecoder.decode(new byte[]{},173), s2);
                        int imgResId = 0;
                        // 比例小于 0.8
                        if (mrt<0.8) {
                            imgResId = R.drawable.iey;
                        }else {
                            imgResId = R.drawable.ocv;
                        }
                        if (imgResId > 0) {
                            imageView.setImageResource(imgResId);
                        }
                    }

                    // 获取显示区域布局
                    LinearLayout contentArea = (LinearLayout) paramView.findViewById(R.id.h7a);
                    // The two dp values are converted once here. 6 dp is the side margin and 30 dp
                    // is the fallback bottom margin.
                    int px6 = DensityUtil.DisplayUtils.dpToPx(ctx,6f);//map dp to px
                    int px30 = DensityUtil.DisplayUtils.dpToPx(ctx,30f) ;//map dp to px
                    int fontSize = 12;
                    // 横屏时使用较大字号
                    if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                        fontSize += 2;
                    }
                    // All text rows depend on showDivider. When it is false, contentArea keeps
                    // whatever the inflated layout put in it.
                    if (getInstance().isShowDivider()) {
                        if(getInstance().getMargin() != -1){
                            FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) contentArea.getLayoutParams();
                            // The configured margin is passed straight to setMargins, which takes
                            // pixels, so it is not scaled by density the way the 6 dp sides are.
                            linearParams.setMargins(px6,0,px6,getInstance().getMargin());
                            contentArea.setLayoutParams(linearParams);
                        }else{
                            FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) contentArea.getLayoutParams();
                            linearParams.setMargins(px6,0,px6,px30);
                            contentArea.setLayoutParams(linearParams);
                        }


                        TextView hintText = new TextView(ctx);
                        hintText.setMaxLines(1);
                        hintText.setGravity(Gravity.CENTER);
                        hintText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        hintText.setTextColor(ctx.getResources().getColor(android.R.color.black));
                        hintText.setText(ctx.getResources().getString(R.string.hed));
                        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

                        AutoSizeTextView nameText = new AutoSizeTextView(ctx);
                        nameText.setMaxLines(1);
                        nameText.setGravity(Gravity.CENTER);
                        nameText.setTextColor(ctx.getResources().getColor(android.R.color.black));
                        nameText.setMaxTextSize(DensityUtil.DisplayUtils.dpToPx(ctx,14));
                        nameText.setMinTextSize(DensityUtil.DisplayUtils.dpToPx(ctx,8));
                        nameText.setPadding(DensityUtil.DisplayUtils.dpToPx(ctx,6f));
                        // nameText and descText start as GONE. A runnable posted 100 ms later sets
                        // them to VISIBLE, and it runs after the synchronous visibility choice
                        // made further down.
                        nameText.setVisibility(View.GONE);
                        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
                        nameText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                nameText.setVisibility(View.VISIBLE);
                            }
                        }, 100);


                        AutoSizeTextView descText = new AutoSizeTextView(ctx);
                        descText.setMaxLines(1);
                        descText.setGravity(Gravity.CENTER);
                        descText.setTextColor(ctx.getResources().getColor(android.R.color.black));
                        descText.setMaxTextSize(DensityUtil.DisplayUtils.dpToPx(ctx,14));
                        descText.setMinTextSize(DensityUtil.DisplayUtils.dpToPx(ctx,8));
                        descText.setPadding(DensityUtil.DisplayUtils.dpToPx(ctx,6f));
                        descText.setVisibility(View.GONE);
                        descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                        descText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                descText.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        AutoSizeTextView versionText = new AutoSizeTextView(ctx);
                        versionText.setMaxLines(1);
                        versionText.setGravity(Gravity.CENTER);
                        versionText.setTextColor(ctx.getResources().getColor(android.R.color.black));
                        versionText.setMaxTextSize(DensityUtil.DisplayUtils.dpToPx(ctx,14));
                        versionText.setMinTextSize(DensityUtil.DisplayUtils.dpToPx(ctx,8));
                        versionText.setPadding(DensityUtil.DisplayUtils.dpToPx(ctx,6f));
                        versionText.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
                        // versionText, nameText1 and descText1 stay at their default visibility.
                        // Their posted runnables also set VISIBLE after 100 ms.
                        versionText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                versionText.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        AutoSizeTextView nameText1 = new AutoSizeTextView(ctx);
                        nameText1.setMaxLines(1);
                        nameText1.setGravity(Gravity.CENTER);
                        nameText1.setTextColor(ctx.getResources().getColor(android.R.color.black));
                        nameText1.setMaxTextSize(DensityUtil.DisplayUtils.dpToPx(ctx,14));
                        nameText1.setMinTextSize(DensityUtil.DisplayUtils.dpToPx(ctx,8));
                        nameText1.setPadding(DensityUtil.DisplayUtils.dpToPx(ctx,6f));
                        nameText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                        nameText1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                nameText1.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        AutoSizeTextView descText1 = new AutoSizeTextView(ctx);
                        descText1.setMaxLines(1);
                        descText1.setGravity(Gravity.CENTER);
                        descText1.setTextColor(ctx.getResources().getColor(android.R.color.black));
                        descText1.setMaxTextSize(DensityUtil.DisplayUtils.dpToPx(ctx,14));
                        descText1.setMinTextSize(DensityUtil.DisplayUtils.dpToPx(ctx,8));
                        descText1.setPadding(DensityUtil.DisplayUtils.dpToPx(ctx,6f));
                        descText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                        descText1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                descText1.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        String hint =  ctx.getResources().getString(R.string.pgk);
                        nameText.setText(hint);
                        descText.setText(R.string.dlc);
                        // The footer and label are joined with a decoded separator. A null footer
                        // or label becomes the text "null" through string concatenation.
                        String version = getInstance().getFooter() + StringDecoder.decode(new byte[]{},176) + getInstance().getLabel();
                        if(!TextUtils.isEmpty(version)) {
                            int length = version.length();
                            float _width = 0;
                            // This estimates display width. ASCII letters and digits count as half
                            // a cell, and every other character, including punctuation and CJK
                            // characters, counts as one.
                            while (--length >= 0) {
                                char c = version.charAt(length);
                                if (Character.isDigit(c)||(c >= 'A' && c <= 'Z')||(c >= 'a' && c <= 'z')) {// set half width;
                                    _width += 0.5f;
                                } else {
                                    _width++;
                                }
                            }
                            if(hint.length()>_width){
                                // The row is padded so its estimated width matches the hint's
                                // character count. For example, a 10-character hint and "v1.2.3"
                                // give 4 × 0.5 + 3 × 1 = 5. The padding is (int)(1 + 2.5) = 3
                                // copies of the pad string on each side.
                                int padding = (int) (1 + (hint.length() - _width)/2) ;
                                if(padding>0){
                                    StringBuffer sb = new StringBuffer();
                                    for (int i=0; i<padding; i++){
                                        sb.append(StringDecoder.decode(new byte[]{},47));
                                    }
                                    version = sb.toString() + version + sb.toString();
                                }
                            }
                            versionText.setText(version);
                        };
                        // Name and subtitle use the same width estimate and centring pad as the
                        // version row, but build the pad from a different decoded string.
                        String name = getInstance().getName() + StringDecoderA.decode(new byte[]{},189) + getInstance().getSubtitle();
                        if(!TextUtils.isEmpty(name)){
                            int length = name.length();
                            float _width = 0;
                            while (--length >= 0) {
                                char c = name.charAt(length);
                                if (Character.isDigit(c)||(c >= 'A' && c <= 'Z')||(c >= 'a' && c <= 'z')) {// set half width;
                                    _width += 0.5f;
                                } else {
                                    _width++;
                                }
                            }
                            if(hint.length()>_width){
                                int padding = (int) (1 + (hint.length() - _width)/2);
                                if(padding>0){
                                    StringBuffer sb = new StringBuffer();
                                    for (int i=0; i<padding; i++){
                                        sb.append(StringDecoderA.decode(new byte[]{},111));
                                    }
                                    name = sb.toString() + name + sb.toString();
                                }
                            }
                            nameText1.setText(name);
                        };
                        // The caption is padded with the same rule, and the computed padding is
                        // also logged.
                        String decs = getInstance().getCaption();
                        if(!TextUtils.isEmpty(decs)){
                            int length = decs.length();
                            float _width = 0;
                            while (--length >= 0) {
                                char c = decs.charAt(length);
                                if (Character.isDigit(c)||(c >= 'A' && c <= 'Z')||(c >= 'a' && c <= 'z')) {// set half width;
                                    _width += 0.5f;
                                } else {
                                    _width++;
                                }
                            }
                            if(hint.length()>_width){
                                int padding = (int) (1 + (hint.length() - _width)/2);
                                Logger2.logDebug(StringDecoderA.decode(new byte[]{},71),StringDecoder.decode(new byte[]{},205)+padding);
                                if(padding>0){
                                    StringBuffer sb = new StringBuffer();
                                    for (int i=0; i<padding; i++){
                                        sb.append(StringDecoder.decode(new byte[]{},27));
                                    }
                                    decs = sb.toString() + decs + sb.toString();
                                }
                            }

                            descText1.setText(decs);
                        }
                        // Every row gets the configured color, replacing the black set at
                        // creation. If loadConfig never parsed a file, textColor is still 0, which
                        // is fully transparent.
                        hintText.setTextColor(getInstance().getTextColor());
                        nameText.setTextColor(getInstance().getTextColor());
                        descText.setTextColor(getInstance().getTextColor());
                        versionText.setTextColor(getInstance().getTextColor());
                        nameText1.setTextColor(getInstance().getTextColor());
                        descText1.setTextColor(getInstance().getTextColor());
                        // The hint, name and description rows share one decision. They are shown
                        // only when the resource text in nameText is non-empty and the visible
                        // flag is set.
                        int visible = nameText.getText().length() > 0  && getInstance().isVisible() ? View.VISIBLE : View.GONE;
                        hintText.setVisibility(visible);
                        nameText.setVisibility(visible);
                        descText.setVisibility(visible);


                        LinearLayout.LayoutParams linearParams =
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        // Whatever the layout placed in contentArea is discarded. Rows are then
                        // added in a fixed order: icon, hint, name, description, then the optional
                        // version, name and caption rows.
                        contentArea.removeAllViews();
                        int displayMode = getInstance().getDisplayMode();
                        ImageView iconImg = new ImageView(ctx);
                        // Display modes 1, 2 and 3 each choose an icon drawable. Any other value,
                        // including the remote fallback, hides the icon.
                        switch (displayMode) {
                            case 1:
                                iconImg.setVisibility(View.VISIBLE);
                                iconImg.setImageDrawable(ctx.getResources().getDrawable(R.drawable.tsy));
                                break;
                            case 2:
                                iconImg.setVisibility(View.VISIBLE);
                                iconImg.setImageDrawable(ctx.getResources().getDrawable(R.drawable.q2s));
                                break;
                            case 3:
                                iconImg.setVisibility(View.VISIBLE);
                                iconImg.setImageDrawable(ctx.getResources().getDrawable(R.drawable.pm_));
                                break;
                            default:
                                iconImg.setVisibility(View.GONE);
                        }
                        // Hiding the icon here still adds it below, but as GONE it takes no space.
                        if (!showAction) {
                            iconImg.setVisibility(View.GONE);
                        }
                        iconImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The display mode captured at creation is passed back in.
                                // resolveLabel therefore uses its resource-string branch only if
                                // the display mode reads differently at click time.
                                String text = resolveLabel(ctx, displayMode);
                                if(!TextUtils.isEmpty(text)) {
                                    showTextDialog(ctx, text);
                                }
                            }
                        });

                        // The icon is fixed at 40 by 50 dp and centred horizontally, with 20 dp of
                        // space below it.
                        int iconWidth = DensityUtil.DisplayUtils.dpToPx(ctx,40f);
                        int iconHeight =DensityUtil.DisplayUtils.dpToPx(ctx,50f);
                        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
                        imgParams.bottomMargin = DensityUtil.DisplayUtils.dpToPx(ctx,20f);
                        imgParams.gravity = Gravity.CENTER_HORIZONTAL;
                        contentArea.addView(iconImg, imgParams);

                        contentArea.addView(hintText, linearParams);
                        contentArea.addView(nameText, linearParams);
                        contentArea.addView(descText, linearParams);

                        // The optional rows are added only when their source fields are non-empty.
                        // Otherwise they are marked GONE and never attached to contentArea.
                        if(TextUtils.isEmpty(getInstance().getFooter())
                            &&
                            TextUtils.isEmpty(getInstance().getLabel())){
                            versionText.setVisibility(View.GONE);
                        }else{
                            Logger2.logDebug(StringDecoder.decode(new byte[]{},93), StringDecoderA.decode(new byte[]{},216));
                            contentArea.addView(versionText, linearParams);
                        }
                        if(TextUtils.isEmpty(getInstance().getName())
                                &&
                                TextUtils.isEmpty(getInstance().getSubtitle())){
                            nameText1.setVisibility(View.GONE);
                        }else{
                            contentArea.addView(nameText1, linearParams);
                        }
                        if(TextUtils.isEmpty(getInstance().getCaption())){
                            descText1.setVisibility(View.GONE);
                        }else{
                            contentArea.addView(descText1, linearParams);
                        }
                    }

                    // The device id row belongs to the default layout and is filled whether or not
                    // showDivider is set. An empty id hides it.
                    String ano = DeviceInfoUtil.getHashedDeviceId();
                    TextView deviceIdView = (TextView) paramView.findViewById(R.id.jft) ;
                    if (!TextUtils.isEmpty(ano)) {
                        deviceIdView.setText(ano);
                        deviceIdView.setVisibility(View.VISIBLE);
                    } else {
                        deviceIdView.setVisibility(View.GONE);
                    }
                }
            }
        }
        if(paramView != null) {
            paramView.setOnTouchListener(new View.OnTouchListener() {

                // The counter belongs to this one listener instance, so each created view counts
                // its own taps.
                public int __cc = 0;

                @Override
                public boolean onTouch(final View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = event.getX();
                        float y = event.getY();
                        String s1 = StringDecoderA.decode(new byte[]{},189) + __cc;
                        Logger2.log(StringDecoderA.decode(new byte[]{},210), s1);
                        // Only ACTION_DOWN events within 200 raw pixels of the view's top-left
                        // corner count, so the area is smaller on denser screens. Taps elsewhere
                        // do not reset the counter.
                        if(x<200 && y < 200){
                            if(++__cc>=3){// 左上角区域连续点击 3 次后触发
                                // Setting the counter to -1000 after the third tap means another
                                // 1003 corner taps are needed before the helper opens again.
                                __cc = -1000;
                                try {
                                    // Any exception from opening the helper on the top activity is
                                    // printed, and the tag is still logged.
                                    DebugHelper.show(SdkBridge.getInstance().getTopActivity());
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                String s2 = StringDecoder.decode(new byte[]{},215) + DeviceInfoUtil.getDeviceTag();
                                Logger2.log(StringDecoder.decode(new byte[]{},113), s2);
                            }
                        }
                    }
                    // Returning true marks every event that reaches this listener as handled, so
                    // the view's own touch handling never runs.
                    return true;
                }
            });
        }

        return paramView;
    }

    /**
     * 显示文本对话框（用于显示长文本内容）
     * @param ctx 上下文对象
     * @param text 要显示的文本
     */
    public void showTextDialog(Context ctx, String text) {
        // The dialog cannot be cancelled by the back key or by an outside touch, so the OK button
        // is the only way to close it.
        final Dialog showDialog = new Dialog(ctx, R.style.s73);
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.sef, null);
        TextView title = (TextView) dialogView.findViewById(R.id.xpv);
        title.setText(ctx.getResources().getString(R.string.mk5));

        TextView content = (TextView) dialogView.findViewById(R.id.klh);
        content.setScrollbarFadingEnabled(false);
        // The content is capped at half the screen height and scrolls inside itself. Its scrollbar
        // stays visible instead of fading out.
        content.setMaxHeight((int) ((double) ctx.getResources().getDisplayMetrics().heightPixels * 0.5));
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        content.setText(text);

        TextView okButton = (TextView) dialogView.findViewById(R.id.ftt);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation is started and the dialog is dismissed in the same click, without
                // waiting for the animation to finish.
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f, 300f);
                animator.start();
                showDialog.dismiss();
            }
        });
        showDialog.setContentView(dialogView);
        showDialog.setCancelable(false);
        showDialog.setCanceledOnTouchOutside(false);
        showDialog.show();
        // The window size is applied after show(). The width is 80 % of the screen, so a
        // 1080-pixel-wide screen gives an 864-pixel dialog, and the height wraps the content.
        Window window = showDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) ((double) ctx.getResources().getDisplayMetrics().widthPixels * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
