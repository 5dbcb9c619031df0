/*
 * Justification is set once, in the two-argument constructor that XML inflation calls, and the
 * version check skips a method that API levels below 26 do not have.
 */
package in.brivevex.qtrads.App;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;

/**
 * A text view that stretches the spaces of each line but the last to fill its width, on Android 8
 * and later; older versions show the text left-aligned.
 */
public class JustifiedTextView extends AppCompatTextView {

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
