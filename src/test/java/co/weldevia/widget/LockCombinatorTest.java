/*
 * Tests that LockCombinator takes a digit character and reports it back as an int, and that a
 * non-digit character is refused with NumberFormatException.
 */
package co.weldevia.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockCombinatorTest {

    @Test
    public void pickerKeepsTheDigitItIsSetTo() {
        LockCombinator combinator = new LockCombinator(RuntimeEnvironment.getApplication());
        // The char '7' becomes the int 7, and a later set replaces the earlier digit.
        combinator.setCombination('7');
        assertEquals(7, combinator.getSelectedCombination());
        combinator.setCombination('2');
        assertEquals(2, combinator.getSelectedCombination());
    }

    @Test(expected = NumberFormatException.class)
    public void aNonDigitIsRefused() {
        new LockCombinator(RuntimeEnvironment.getApplication()).setCombination('x');
    }
}
