// Stand-in for MPAndroidChart's com.github.mikephil.charting.highlight.Highlight
// (the chart library is not on this build's registries). Own code written from this app's caller
// (finance/FinanceManageActivity), not the library's source.
package com.github.mikephil.charting.highlight;

/** Which value is selected. */
public class Highlight {
}
