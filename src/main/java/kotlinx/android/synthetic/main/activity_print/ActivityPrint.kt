/*
 * Typed getters for the print screen's views, each found again on every access by its ResourceIds
 * id; since the declared types are non-null, reading one on an activity without that view fails
 * instead of giving null.
 */
package kotlinx.android.synthetic.main.activity_print

import android.app.Activity
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.ActionMenuView
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.LinearLayout
import android.widget.ScrollView
import app.ResourceIds

// The views of the print screen (layout activity_print), each found by its id.

val Activity.printRoot: ConstraintLayout get() = findViewById(ResourceIds.printRoot)

val Activity.toolbar: Toolbar get() = findViewById(ResourceIds.toolbar)

/**
 * ExportTest counts the preview pages by this recycler's adapter item count.
 */
val Activity.previewRecycler: RecyclerView get() = findViewById(ResourceIds.previewRecycler)

val Activity.printScroll: ScrollView get() = findViewById(ResourceIds.printScroll)

val Activity.printGroup: LinearLayout get() = findViewById(ResourceIds.printGroup)

/**
 * The tests expect this view to be GONE once an export or print has run.
 */
val Activity.spinner: ConstraintLayout get() = findViewById(ResourceIds.spinner)

val Activity.tooltipPosition: ConstraintLayout get() = findViewById(ResourceIds.tooltipPosition)

val Activity.bottomMenu: ActionMenuView get() = findViewById(ResourceIds.bottomMenu)
