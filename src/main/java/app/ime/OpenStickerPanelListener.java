/*
 * Click handler that hides the keyboard's collapsedView and shows expandedView together with
 * expandedContentView. CloseStickerPanelListener reverses only the first two of these.
 */
package app.ime;

import android.view.View;

import com.seltetra.theme_keyboard.service.SimpleIME;

public class OpenStickerPanelListener implements View.OnClickListener {

    public final SimpleIME ime;

    public OpenStickerPanelListener(SimpleIME ime) {
        this.ime = ime;
    }

    @Override
    public void onClick(View view) {
        ime.collapsedView.setVisibility(View.GONE);
        ime.expandedContentView.setVisibility(View.VISIBLE);
        ime.expandedView.setVisibility(View.VISIBLE);
    }
}
