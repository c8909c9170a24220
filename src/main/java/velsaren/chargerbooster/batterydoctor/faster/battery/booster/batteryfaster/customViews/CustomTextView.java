/*
 * A TextView that sets its typeface from a font file in the assets' fonts folder. The file name
 * comes from the font_asset XML attribute. When that is missing or empty, or no typeface results,
 * the file named by the font_launcher string resource is used instead. Every constructor stores
 * the context before calling init, because init and setDefaultTypeFace read mContext.
 */
package velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.R;

public class CustomTextView   extends TextView {

    Context mContext;

    public CustomTextView(Context context) {
        super(context);

        mContext = context;
        init(null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        init(attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray mTypedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CustomTextView);

        if (mTypedArray != null) {

            String fontAsset = mTypedArray.getString(R.styleable.CustomTextView_font_asset);
            if (fontAsset == null || fontAsset.length() == 0) {
                setDefaultTypeFace();
            } else {
                // createFromAsset throws when no such file exists in assets, so the name must
                // match a file under fonts.
                Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + fontAsset);
                if (tf != null) {
                    setTypeface(tf);
                } else {
                    setDefaultTypeFace();
                }
            }
            // Returns the typed array to the framework's pool, so it must not be read after this.
            mTypedArray.recycle();
        } else {
            setDefaultTypeFace();
        }
    }

    private void setDefaultTypeFace() {
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + mContext.getString(R.string.font_launcher));
        setTypeface(tf);
    }
}
