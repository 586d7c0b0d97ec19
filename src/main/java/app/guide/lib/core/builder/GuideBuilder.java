package app.guide.lib.core.builder;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.guide.lib.core.model.GuideOptions;

/** Puts a guide together for a screen (its name, pages, whether back closes it) and shows it. */
public class GuideBuilder {
    final Fragment host;
    String layoutName;
    boolean cancelable;
    final List<GuideOptions> pages = new ArrayList<>();

    public GuideBuilder(Fragment host) {
        this.host = host;
    }

    public GuideBuilder setLayoutName(String name) {
        this.layoutName = name;
        return this;
    }

    public GuideBuilder addOptions(GuideOptions options) {
        pages.add(options);
        return this;
    }

    public GuideBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Shows the first page over the host's activity; the controller takes it down. */
    public GuideController build() {
        GuideController controller = new GuideController(this);
        controller.show();
        return controller;
    }
}
