/*
 * Toolbar subclass for screens that need a back button and extra buttons on the right.
 * setBackButton loads the app's icon_back drawable, scales it through zoomDrawable to a 24dp-high
 * bitmap and wires clicks to onBackPressed. addAction turns each TextAction or ImageAction into a
 * TextView or ImageView with 15dp side padding and adds it as a child view, routing clicks to the
 * action's performAction.
 */
package com.cytenix.baselibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

/**
 * 标题栏：返回按钮 + 右侧的文字/图标按钮
 */
public class BaseToolBar extends Toolbar {

    public BaseToolBar(Context context) {
        super(context);
    }

    public BaseToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 把图标缩放到 24dp 高（保持宽高比）
     */
    public static Drawable zoomDrawable(Drawable drawable) {
        // Uses the system display metrics, so the size does not depend on a particular context.
        Resources resources = Resources.getSystem();
        // At density 3.0 the height is 72 pixels.
        int height = (int) (24 * resources.getDisplayMetrics().density);
        int width = height;
        // A drawable without a positive intrinsic size, such as a plain colour, is drawn as a
        // square.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // Integer math keeps the aspect ratio: a 48×96 icon at height 72 gets width 72*48/96 =
            // 36.
            width = drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds make the drawable fill the whole bitmap it is drawn into.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return new BitmapDrawable(resources, bitmap);
    }

    /**
     * 设置返回按钮（图标 icon_back），点击调用 activity.onBackPressed()
     */
    public void setBackButton(final Activity activity) {
        Resources resources = activity.getResources();
        // The icon is looked up by name in the activity's own package, so each app must define
        // drawable icon_back. If it does not, the id is 0 and getDrawable throws.
        Drawable drawable = resources.getDrawable(resources.getIdentifier("icon_back", "drawable", activity.getPackageName()));
        setNavigationIcon(zoomDrawable(drawable));
        setNavigationOnClickListener(v -> activity.onBackPressed());
    }

    /**
     * 在标题栏右侧添加一个按钮
     */
    public void addAction(final Action action) {
        View view;
        Toolbar.LayoutParams params = null;
        // 15dp converted to pixels with this view's display metrics, used as left and right
        // padding on every action.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        // Any Action that is not a TextAction is cast to ImageAction, so only these two kinds can
        // be added.
        if (action instanceof TextAction) {
            TextAction textAction = (TextAction) action;
            TextView textView = new TextView(getContext());
            textView.setText(textAction.text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // getTextColor returns a colour resource id, resolved here to a colour value.
            textView.setTextColor(ContextCompat.getColor(getContext(), textAction.getTextColor()));
            textView.setGravity(Gravity.CENTER);
            view = textView;
            // A TextAction may supply its own layout params. ImageAction always uses the default.
            params = textAction.getParams();
        } else {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(((ImageAction) action).drawable);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view = imageView;
        }
        view.setPadding(padding, 0, padding, 0);
        if (params == null) {
            // Default placement: as wide as the content, full toolbar height, gravity end and
            // centred vertically.
            params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL);
        }
        // The clicked view is passed on to performAction.
        view.setOnClickListener(action::performAction);
        addView(view, params);
    }

    /**
     * 标题栏按钮
     */
    public interface Action {
        void performAction(View view);
    }

    /**
     * 文字按钮
     */
    public static abstract class TextAction implements Action {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }

        /**
         * 返回 null 时使用默认布局（靠右、垂直居中）
         */
        public Toolbar.LayoutParams getParams() {
            // Subclasses override this to place the text button differently.
            return null;
        }

        /**
         * 文字颜色的资源 id
         */
        public int getTextColor() {
            // White by default. Subclasses override it with another colour resource id.
            return android.R.color.white;
        }
    }

    /**
     * 图标按钮
     */
    public static abstract class ImageAction implements Action {
        private final int drawable;

        public ImageAction(@DrawableRes int drawable) {
            this.drawable = drawable;
        }
    }
}
