// Stand-in for ExpandableTextView (cn.carbs.android.expandabletextview.library): long text shows its
// first lines with a "展开" hint; a tap expands it (with "收起") and a second tap collapses it again.
package cn.carbs.android.expandabletextview.library;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ExpandableTextView extends TextView implements View.OnClickListener {
    /**
     * The collapsed view is fixed at three lines here, and the hint texts are fixed too; the
     * library's view reads its line count and both hints from XML attributes, which this stub
     * ignores.
     */
    private static final int MAX_LINES_ON_SHRINK = 3;
    private static final String ELLIPSIS = "... ";
    private static final String TO_EXPAND = "展开";
    private static final String TO_SHRINK = " 收起";
    private CharSequence fullText;
    private CharSequence shrunkText;
    private boolean expanded;
    private c expandListener;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpandListener(c listener) {
        expandListener = listener;
    }

    /** Sets the text, laid out for the given width in pixels, shown collapsed. */
    public void a(CharSequence text, int width) {
        fullText = text;
        expanded = false;
        shrunkText = null;
        int available = width - getPaddingLeft() - getPaddingRight();
        if (text != null && available > 0) {
            Layout layout = new StaticLayout(text, getPaint(), available, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            if (layout.getLineCount() > MAX_LINES_ON_SHRINK) {
                int lineStart = layout.getLineStart(MAX_LINES_ON_SHRINK - 1);
                int end = layout.getLineEnd(MAX_LINES_ON_SHRINK - 1);
                float room = available - getPaint().measureText(ELLIPSIS + TO_EXPAND);
                while (end > lineStart && (text.charAt(end - 1) == '\n'
                        || getPaint().measureText(text, lineStart, end) > room)) {
                    end--;
                }
                shrunkText = text.subSequence(0, end) + ELLIPSIS + TO_EXPAND;
            }
        }
        setOnClickListener(shrunkText == null ? null : this);
        setClickable(shrunkText != null);
        setText(shrunkText == null ? text : shrunkText);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        setText(expanded ? fullText + TO_SHRINK : shrunkText);
        if (expandListener != null) {
            if (expanded) {
                expandListener.a(this);
            } else {
                expandListener.b(this);
            }
        }
    }

    /** a: the text was expanded; b: it was collapsed. */
    public interface c {
        void a(ExpandableTextView view);

        void b(ExpandableTextView view);
    }
}
