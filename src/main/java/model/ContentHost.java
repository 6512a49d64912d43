package model;

/** The content that ui.ActionSheet offers choices for: it reads its title. */
public interface ContentHost {
    String getTitle();
}
