// Stand-in for TourGuide (tourguide.tourguide): the dimmed layer around the highlighted view.
package tourguide.tourguide;

import android.view.View;

public class Overlay {
    View.OnClickListener onClickListener;

    public Overlay setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
