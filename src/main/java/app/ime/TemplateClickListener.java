/*
 * Passes each template string clicked in TemplateAdapter unchanged to the keyboard service's
 * onTemplateItemClick. It keeps no state other than the service reference.
 */
package app.ime;

import com.seltetra.theme_keyboard.adapter.TemplateAdapter;
import com.seltetra.theme_keyboard.service.SimpleIME;

public class TemplateClickListener implements TemplateAdapter.templateAdpaterClickInterface {
    public final SimpleIME ime;

    public TemplateClickListener(SimpleIME simpleIME) {
        this.ime = simpleIME;
    }

    @Override // com.seltetra.theme_keyboard.adapter.TemplateAdapter.templateAdpaterClickInterface
    public void onClick(String str) {
        this.ime.onTemplateItemClick(str);
    }
}
