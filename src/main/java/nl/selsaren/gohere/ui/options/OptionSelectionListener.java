/*
 * Callback for an options menu: either a choice for a subject, or dismissal.
 */
package nl.selsaren.gohere.ui.options;

public interface OptionSelectionListener<Subject> {
    void onOptionSelected(Subject subject, Option option);

    void onDismissed();
}
