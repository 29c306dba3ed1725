/*
 * Shows one combination digit as a NumberPicker limited to 1 through 9 without wrap-around, inside
 * an inflated layout. Callers read the digit as an int and set it from a single character. Every
 * constructor runs init, which sets numberPicker before either accessor uses it.
 */
package co.weldevia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import co.weldevia.movesmart.R;

public class LockCombinator extends FrameLayout {
    private NumberPicker numberPicker;

    public LockCombinator(Context context) {
        super(context);
        init(null, 0);
    }

    public LockCombinator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LockCombinator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflated with no parent and then added, so this frame becomes its parent.
        View combinatorView = inflate(getContext(), R.layout.lock_combinator, null);
        addView(combinatorView);

        // Load attributes
        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.LockCombinator, defStyle, 0);

        numberPicker = (NumberPicker) combinatorView.findViewById(R.id.combinator_numberPicker);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(9);
        // Without wrapping, scrolling stops at 1 and 9 instead of cycling between them.
        numberPicker.setWrapSelectorWheel(false);

        typedArray.recycle();
    }

    public int getSelectedCombination() {
        return numberPicker.getValue();
    }

    public void setCombination(char combination) {
        // For example, '7' becomes "7" and parses to 7; a non-digit character makes
        // Integer.valueOf throw NumberFormatException.
        numberPicker.setValue(Integer.valueOf(String.valueOf(combination)));
    }
}
