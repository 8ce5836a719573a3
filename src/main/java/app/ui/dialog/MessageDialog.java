/*
 * Builds a modal message dialog entirely in its constructor, choosing between two inflated
 * layouts. If a first layout resource is found by name at runtime, it fetches the child views by
 * name, orders the title and message blocks from a stored int preference, and sizes the content
 * against the screen size for landscape or portrait; the window becomes full-screen, transparent
 * and undimmed. Otherwise a second layout is shown in a centred wrap-content window with both
 * buttons hidden. Button clicks are forwarded to listener fields that callers set afterwards, and
 * the setters update only views that were found during construction.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fy.wdnc.mi.R;

import app.sdk.common.util.quaviren.Logger2;
import app.quaviren.PrefsUtil;
import app.ui.DisplayUtils;
import app.text.codec.core.impl.StringDecoder;
import app.text.codec.core.impl.StringDecoderA;

import java.text.DecimalFormat;

public class MessageDialog extends Dialog {
	public TextView titleView;
	public View positiveButton;
	public View negativeButton;
	/**
	 * Read at click time through the static getters, so a listener assigned after construction
	 * still takes effect; null means a click on that button does nothing.
	 */
	public View.OnClickListener positiveListener = null;
	public View.OnClickListener negativeListener = null;

	public TextView percentText;
	public TextView progressText;
	public ImageView progressIcon;
	public TextView messageText2;
	public LinearLayout contentContainer;
	public ImageView contentImage;
	public ImageView closeButton;
	public LinearLayout messageLayout;
	public LinearLayout titleLayout;
	/**
	 * Comes from preferences with default 0; 0 puts the message block below the title block, 1
	 * puts the title below the message, and any other value keeps the positions from the layout
	 * XML.
	 */
	public int layoutMode = 0;
	/**
	 * Kept in fields because each block's id is passed to a BELOW rule that positions the other
	 * block.
	 */
	public int titleLayoutId = 0;
	public int messageLayoutId = 0;

	/**
	 * All view setup runs here, so every setter and getter below sees the views this call
	 * resolved.
	 */
	public MessageDialog(Context context, int progresss, String message) {
		super(context);


			initViews(context, progresss, message);
	}

	/**
	 * The layout id is resolved by resource name rather than through R; getIdentifier returns 0
	 * when no such resource exists, and that 0 selects the fallback branch.
	 */
	public void initViews(Context context, int progresss, String message ) {
		int layoutId = 0;
		Resources resources = getContext().getResources();
		String packageName = getContext().getPackageName();
		layoutId = resources.getIdentifier(
				StringDecoder.decode(new byte[]{},235),
				StringDecoderA.decode(new byte[]{},170),
				packageName);

		// Read before either branch runs, but only the custom-layout branch uses it.
		layoutMode = PrefsUtil.getInt(StringDecoder.decode(new byte[]{},104), StringDecoder.decode(new byte[]{},249), 0);
		String layout_mode = StringDecoder.decode(new byte[]{},82)
				+ layoutMode + StringDecoderA.decode(new byte[]{},212) + progresss;
		Logger2.log(StringDecoderA.decode(new byte[]{},227),
				layout_mode);


		// Views are looked up on the inflated tree itself because it has not yet been set as the
		// dialog's content, so Dialog.findViewById could not find them yet.
		if (layoutId > 0) {
			RelativeLayout content = (RelativeLayout) LayoutInflater.from(
					getContext()).inflate(layoutId, null);

			Resources resources2 = getContext().getResources();
			String packageName2 = getContext().getPackageName();
			int contentContainerId = resources2.getIdentifier(
					StringDecoder.decode(new byte[]{},126),
					StringDecoderA.decode(new byte[]{},241),
					packageName2);
			Resources resources3 = getContext().getResources();
			String packageName3 = getContext().getPackageName();
			int contentImageId = resources3.getIdentifier(
					StringDecoder.decode(new byte[]{},204),
					StringDecoderA.decode(new byte[]{},114),
					packageName3);
			contentContainer = (LinearLayout) content
					.findViewById(contentContainerId);
			contentImage = (ImageView) content.findViewById(contentImageId);

			Resources resources4 = getContext().getResources();
			String packageName4 = getContext().getPackageName();
			int messageText2Id = resources4.getIdentifier(
					StringDecoderA.decode(new byte[]{},171),
					StringDecoderA.decode(new byte[]{},161),
					packageName4);
			messageText2 = (TextView) content.findViewById(messageText2Id);

			Resources resources5 = getContext().getResources();
			String packageName5 = getContext().getPackageName();
			int percentTextId = resources5.getIdentifier(
					StringDecoder.decode(new byte[]{},62),
					StringDecoderA.decode(new byte[]{},147),
					packageName5);
			percentText = (TextView) content.findViewById(percentTextId);
			Resources resources6 = getContext().getResources();
			String packageName6 = getContext().getPackageName();
			int positiveButtonId = resources6.getIdentifier(
					StringDecoderA.decode(new byte[]{},34),
					StringDecoderA.decode(new byte[]{},177),
					packageName6);
			positiveButton = content.findViewById(positiveButtonId);
			Resources resources7 = getContext().getResources();
			String packageName7 = getContext().getPackageName();
			int negativeButtonId = resources7.getIdentifier(
					StringDecoder.decode(new byte[]{},10),
					StringDecoderA.decode(new byte[]{},210),
					packageName7);
			negativeButton = content.findViewById(negativeButtonId);
			Resources resources8 = getContext().getResources();
			String packageName8 = getContext().getPackageName();
			int closeButtonId = resources8.getIdentifier(
					StringDecoderA.decode(new byte[]{},74),
					StringDecoderA.decode(new byte[]{},145),
					packageName8);
			closeButton = (ImageView) content.findViewById(closeButtonId);

			Resources resources11 = getContext().getResources();
			String packageName11 = getContext().getPackageName();
			titleLayoutId = resources11.getIdentifier(
					StringDecoder.decode(new byte[]{},164),
					StringDecoder.decode(new byte[]{},65),
					packageName11);

			Resources resources10 = getContext().getResources();
			String packageName10 = getContext().getPackageName();
			messageLayoutId = resources10.getIdentifier(
					StringDecoderA.decode(new byte[]{},9),
					StringDecoder.decode(new byte[]{},65),
					packageName10);

			// These casts assume both blocks are LinearLayouts; with layoutMode 0 or 1 they must
			// exist, since their params are replaced below without a null check.
			titleLayout = (LinearLayout) content.findViewById(titleLayoutId);
			messageLayout = (LinearLayout) content.findViewById(messageLayoutId);

			// The layout mode decides which of the two blocks is placed below the other
			if (layoutMode == 0) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.BELOW, titleLayoutId);
				layoutParams.topMargin = DisplayUtils.dp2px(
						context, 10);
				messageLayout.setLayoutParams(layoutParams);
			} else if (layoutMode == 1) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.BELOW, messageLayoutId);
				layoutParams.topMargin = DisplayUtils.dp2px(
						context, 10);
				titleLayout.setLayoutParams(layoutParams);
			}

			// A progress of 0 or less leaves the percent text as defined in XML. For 45, 45 /
			// 100.0 = 0.45 is passed through the runtime-resolved format pattern, then a suffix is
			// appended.
			if (progresss > 0) {
				String pattern = StringDecoder.decode(new byte[]{},138);
				DecimalFormat df = new DecimalFormat(pattern);
				if (percentText != null) {
					String percent = df.format((double) progresss / 100)
							+ StringDecoderA.decode(new byte[]{},85);
					percentText.setText(percent);
				}
			}

			// A TextView marquee only scrolls while the view is focused or selected, so the text
			// is made focusable in touch mode and asked for focus; a repeat limit of -1 makes the
			// marquee repeat without end.
			if (message.length() > 0 && messageText2!=null) {
				messageText2.setText(message);
				messageText2.setHorizontallyScrolling(true);
				messageText2.setMarqueeRepeatLimit(-1);
				messageText2.setClickable(true);
				messageText2.setFocusableInTouchMode(true);
				messageText2.requestFocus();
				// Tapping requests focus again, which restarts the marquee after focus has moved
				// to another view.
				messageText2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getMessageText2(MessageDialog.this).setClickable(true);
						getMessageText2(MessageDialog.this).setFocusableInTouchMode(true);
						getMessageText2(MessageDialog.this).requestFocus();
					}
				});
			}

			// Unlike the fallback branch, these three buttons are used without a null check, so
			// the custom layout must contain them.
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			// The wrapper reads the listener only when the click happens, so setPositiveButton can
			// replace it at any time without rebinding the view.
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getPositiveListener(MessageDialog.this) != null) {
						getPositiveListener(MessageDialog.this).onClick(v);
					}
				}
			});

			negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getNegativeListener(MessageDialog.this) != null) {
						getNegativeListener(MessageDialog.this).onClick(v);
					}
				}
			});

			// Uses the raw display size rather than the window size, because the window is not yet
			// laid out at this point.
			DisplayMetrics outMetrics = new DisplayMetrics();
			getWindow().getWindowManager().getDefaultDisplay()
					.getMetrics(outMetrics);
			int WIDTH = outMetrics.widthPixels;
			int HEIGHT = outMetrics.heightPixels;
			// offset serves as the gap kept free below the content in landscape and as the height
			// of the image strip in both orientations.
			int offset = DisplayUtils.dp2px(getContext(), 60);
			int max_height = DisplayUtils.dp2px(getContext(), 350);

			String view_info = StringDecoderA.decode(new byte[]{},206)
					+ max_height
					+ StringDecoderA.decode(new byte[]{},129)
					+ WIDTH + StringDecoderA.decode(new byte[]{},100)
					+ HEIGHT;

			Logger2.log(StringDecoder.decode(new byte[]{},216),
					view_info);

			// Landscape: size the content from the screen height, capped at max_height
			if (WIDTH > HEIGHT) {
				// Worked example, assuming dp2px scales by density 3 on a 1920x1080 landscape
				// screen: max_height = 1050, offset = 180, clampedHeight = min(1080, 1050) = 1050,
				// height = 870, width = 870 - 30 = 840.
				int clampedHeight = HEIGHT > max_height ? max_height : HEIGHT;
				int height = clampedHeight
						- offset;
				int width = height
						- DisplayUtils.dp2px(getContext(), 10);

				// RelativeLayout.LayoutParams takes width first, so in the example the container
				// is 870 px wide and 840 px tall.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						height, width);
				// A negative bottom margin of -offset moves the centred container down by half of
				// offset, which leaves room above it for the image strip.
				layoutParams.bottomMargin = offset * -1;
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				contentContainer.setLayoutParams(layoutParams);
				String contentContainerHeight = StringDecoder.decode(new byte[]{},9) + clampedHeight;
				Logger2.log(StringDecoderA.decode(new byte[]{},163),
						contentContainerHeight);
				String contentContainerOffHeight = StringDecoder.decode(new byte[]{},149) + offset;
				Logger2.log(StringDecoder.decode(new byte[]{},17),
						contentContainerOffHeight);

				int margin = DisplayUtils.dp2px(getContext(), 70);
				// In the example the image is 1050 - 2*210 = 630 px wide and 180 px tall,
				// positioned above the container.
				RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
						clampedHeight - margin * 2, offset);
				// The negative margin makes the image overlap the top edge of the container by 34
				// dp.
				layoutParams2.bottomMargin = DisplayUtils.dp2px(getContext(), -34);
				layoutParams2.topMargin = DisplayUtils.dp2px(getContext(), 10);
				layoutParams2.addRule(RelativeLayout.ABOVE, contentContainerId);
				layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
				contentImage.setLayoutParams(layoutParams2);

				int size = DisplayUtils.dp2px(getContext(), 40);

				// The close button is a 40 dp square just to the right of the image. RIGHT_OF
				// needs contentImageId, which the image view must carry for this rule to work.
				RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
						size, size);
				layoutParams3.addRule(RelativeLayout.RIGHT_OF, contentImageId);
				layoutParams3.leftMargin = DisplayUtils.dp2px(getContext(), 10);
				layoutParams3.topMargin = DisplayUtils.dp2px(getContext(), 18);
				closeButton.setLayoutParams(layoutParams3);
			} else {
				// Portrait: the container spans the width minus 30 dp on each side, at a fixed
				// height of max_height, and is centred in the window.
				int margin = DisplayUtils.dp2px(getContext(), 30);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, max_height);
				layoutParams.rightMargin = margin;
				layoutParams.leftMargin = margin;
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				contentContainer.setLayoutParams(layoutParams);

				// Side margins of 70 dp make the image strip narrower than the container, and the
				// -22 dp bottom margin lets it overlap the container's top edge.
				margin = DisplayUtils.dp2px(getContext(), 70);
				RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, offset);
				layoutParams2.rightMargin = margin;
				layoutParams2.leftMargin = margin;
				layoutParams2.bottomMargin = DisplayUtils.dp2px(getContext(), -22);
				layoutParams2.addRule(RelativeLayout.ABOVE, contentContainerId);
				layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
				contentImage.setLayoutParams(layoutParams2);
			}

			// This has to come before setContentView, because Android rejects window feature
			// requests once content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(content, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			Window dialogWindow = getWindow();
			if (dialogWindow != null) {
				// Removing the dim, the decor padding and the background, then setting
				// MATCH_PARENT, lets the transparent full-screen RelativeLayout position the
				// content against the whole screen instead of inside a default dialog frame.
				dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
				dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
				dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				dialogWindow.setDimAmount(0);
			}
		} else {
			// No custom layout found: fall back to the default layout
			String packageName2 = context.getPackageName();
			// Gravity and wrap-content size are applied to the window attributes before any
			// content is set, so the fallback dialog stays a small centred box.
			Window dialogWindow = this.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
			Resources resources3 = context.getResources();
			String packageName3 = context.getPackageName();
			int layoutId2 = resources3.getIdentifier(
					StringDecoder.decode(new byte[]{},57),
					StringDecoderA.decode(new byte[]{},127),
					packageName3);

			ViewGroup content = (ViewGroup) LayoutInflater.from(context)
					.inflate(layoutId2, null);
			// This is the one view found through a compiled R id; its text is replaced by a fixed
			// decoded string rather than by the message argument.
			TextView messageText = (TextView) content.findViewById(R.id.bz9);
			messageText.setText(StringDecoder.decode(new byte[]{},25));

			// After this call the views exist in the dialog, so from here on the lookups go
			// through this.findViewById.
			setContentView(content);
			int backgroundId = context.getResources().getIdentifier(
					StringDecoder.decode(new byte[]{},33),
					StringDecoder.decode(new byte[]{},227),
					packageName2);
			getWindow().setBackgroundDrawableResource(backgroundId);

			if (progresss > 0) {
				String pattern = StringDecoderA.decode(new byte[]{},199);
				DecimalFormat df = new DecimalFormat(pattern);

				Resources resources4 = context.getResources();
				String packageName4 = context.getPackageName();
				int percentTextId = resources4.getIdentifier(
						StringDecoder.decode(new byte[]{},122),
						StringDecoder.decode(new byte[]{},105),
						packageName4);
				TextView percentText = (TextView) this
						.findViewById(percentTextId);
				if (percentText != null) {
					// Same scaling as the other branch, although the format pattern and the suffix
					// are resolved under different runtime keys.
					String percent = df.format((double) progresss / 100)
							+ StringDecoder.decode(new byte[]{},173);
					percentText.setText(percent);
				}
			}

			// An empty message leaves the layout's default text unchanged; the marquee setup
			// matches the custom branch, but no click handler is added here.
			if (message.length() > 0) {
				Resources resources5 = context.getResources();
				String packageName5 = context.getPackageName();
				int messageTextId = resources5.getIdentifier(
						StringDecoder.decode(new byte[]{},232),
						StringDecoder.decode(new byte[]{},203),
						packageName5);
				TextView messageText2 = (TextView) this
						.findViewById(messageTextId);
				if (messageText2 != null) {
					messageText2.setHorizontallyScrolling(true);
					messageText2.setMarqueeRepeatLimit(-1);
					messageText2.setClickable(true);
					messageText2.setFocusableInTouchMode(true);
					messageText2.requestFocus();

					messageText2.setText(message);
				}
			}

			Resources resources6 = context.getResources();
			String packageName6 = context.getPackageName();
			int progressTextId = resources6.getIdentifier(
					StringDecoderA.decode(new byte[]{},45),
					StringDecoder.decode(new byte[]{},111),
					packageName6);
			// Only this branch assigns progressText and progressIcon, so setProgress has an effect
			// only on the fallback layout.
			progressText = (TextView) this.findViewById(progressTextId);
			Resources resources7 = context.getResources();
			String packageName7 = context.getPackageName();
			int progressIconId = resources7.getIdentifier(
					StringDecoder.decode(new byte[]{},247),
					StringDecoderA.decode(new byte[]{},71),
					packageName7);
			progressIcon = (ImageView) this.findViewById(progressIconId);

			Resources resources8 = context.getResources();
			String packageName8 = context.getPackageName();
			int closeButtonId = resources8.getIdentifier(
					StringDecoder.decode(new byte[]{},146),
					StringDecoderA.decode(new byte[]{},139),
					packageName8);
			ImageButton closeButton = (ImageButton) this
					.findViewById(closeButtonId);
			if (closeButton != null) {
				closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
			}

			Resources resources9 = context.getResources();
			String packageName9 = context.getPackageName();
			int positiveButtonId = resources9.getIdentifier(
					StringDecoderA.decode(new byte[]{},91),
					StringDecoder.decode(new byte[]{},220),
					packageName9);
			// This assignment replaces the positiveButton field, so the setters below act on the
			// fallback button.
			positiveButton = this.findViewById(positiveButtonId);
			if (positiveButton != null) {
				positiveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (getPositiveListener(MessageDialog.this) != null) {
							getPositiveListener(MessageDialog.this).onClick(v);
						}
					}
				});
			}
			// Both buttons start hidden, and calling setPositiveButton or setNegativeButton with a
			// non-null listener shows them again.
			positiveButton.setVisibility(View.GONE);

			Resources resources10 = context.getResources();
			String packageName10 = context.getPackageName();
			int negativeButtonId = resources10.getIdentifier(
					StringDecoder.decode(new byte[]{},241),
					StringDecoderA.decode(new byte[]{},85),
					packageName10);
			negativeButton = this.findViewById(negativeButtonId);
			if (negativeButton != null) {
				negativeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (getNegativeListener(MessageDialog.this) != null) {
							getNegativeListener(MessageDialog.this).onClick(v);
						}
					}
				});
			}
			negativeButton.setVisibility(View.GONE);

			Resources resources11 = context.getResources();
			String packageName11 = context.getPackageName();
			int titleTextId = resources11.getIdentifier(
					StringDecoder.decode(new byte[]{},95),
					StringDecoder.decode(new byte[]{},247),
					packageName11);
			// titleView is assigned only here, so setTitle changes nothing when the custom layout
			// was used.
			titleView = (TextView) this.findViewById(titleTextId);
		}
	}

	/**
	 * f is a fraction: 0.375 becomes (int) 37.5 = 37 with truncation. A value of 0 or less, or a
	 * missing progress text, leaves both views as they were; the icon is shown together with the
	 * text.
	 */
	public void setProgress(float f) {
		if (f > 0 && progressText != null) {
			// The number is wrapped in a prefix and a suffix that are both resolved at runtime.
			progressText.setText(StringDecoderA.decode(new byte[]{},204)
					+ ((int) (f * 100)) + StringDecoder.decode(new byte[]{},113));
			progressText.setVisibility(View.VISIBLE);
			progressIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Passing null hides the button and clears the listener, and a non-null listener shows the
	 * button; negativeButton must have been resolved during construction.
	 */
	public void setNegativeButton(View.OnClickListener listener) {
		int type = View.VISIBLE;
		if (listener == null) {
			type = View.GONE;
		}
		negativeButton.setVisibility(type);

		this.negativeListener = listener;
	}

	/**
	 * Behaves the same as setNegativeButton, applied to the positive button and its listener
	 * field.
	 */
	public void setPositiveButton(View.OnClickListener listener) {
		int type = View.VISIBLE;
		if (listener == null) {
			type = View.GONE;
		}
		positiveButton.setVisibility(type);

		this.positiveListener = listener;
	}

	/**
	 * Overrides Dialog.setTitle so the text goes to the layout's own title view. An empty title is
	 * ignored, and the call is a no-op when no title view was found.
	 */
	@Override
	public void setTitle(CharSequence title) {

		if (title.length() > 0) {
			if (titleView != null) {
				titleView.setText(title);
			}
		}
	}



	/**
	 * The anonymous click wrappers call these static accessors instead of capturing the values, so
	 * they always read the current listener and view.
	 */
	public static View.OnClickListener getPositiveListener(MessageDialog dialog) {
		return dialog.positiveListener;
	}

	public static View.OnClickListener getNegativeListener(MessageDialog dialog) {
		return dialog.negativeListener;
	}

	/**
	 * Returns the message view of the custom layout; in the fallback branch this field is never
	 * assigned, and a local variable is used instead.
	 */
	public static TextView getMessageText2(MessageDialog dialog) {
		return dialog.messageText2;
	}
}
