/*
 * Lookup table from ExportAction ordinal to case number. PRINT maps to 1, SHARE to 2 and DOWNLOAD
 * to 3; any other action stays 0.
 */
package app.activities.helpers;

import app.analytics.ExportAction;

public final class FormatSwitchMap {
    public static final int[] $SwitchMap$app$analytics$ExportAction = new int[ExportAction.values().length];

    static {
        $SwitchMap$app$analytics$ExportAction[ExportAction.PRINT.ordinal()] = 1;
        $SwitchMap$app$analytics$ExportAction[ExportAction.SHARE.ordinal()] = 2;
        $SwitchMap$app$analytics$ExportAction[ExportAction.DOWNLOAD.ordinal()] = 3;
    }
}
