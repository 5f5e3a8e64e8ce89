// Stand-in for HolographicDisplays: gives a placeholder's current text.
package com.gmail.filoghost.holographicdisplays.api.placeholder;

public interface PlaceholderReplacer {

    String update();
}
