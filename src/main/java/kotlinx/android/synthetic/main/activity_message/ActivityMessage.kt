/*
 * Typed getters for the message screen's views: every access looks the view up again by its
 * ResourceIds id, so nothing is cached.
 */
package kotlinx.android.synthetic.main.activity_message

import android.app.Activity
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.Switch
import app.ResourceIds

// The views of the message screen (layout activity_message), each found by its id.

val Activity.messageRoot: ConstraintLayout get() = findViewById(ResourceIds.messageRoot)

/**
 * The print screen's getter has the same name and id in another package, so a file's imports
 * decide which one it sees; applyTitle looks up the same id.
 */
val Activity.toolbar: Toolbar get() = findViewById(ResourceIds.toolbar)

val Activity.cardContainer: ScrollView get() = findViewById(ResourceIds.cardContainer)

val Activity.cardView: View get() = findViewById(ResourceIds.cardView)

val Activity.back: View get() = findViewById(ResourceIds.back)

val Activity.editText: EditText get() = findViewById(ResourceIds.editText)

val Activity.flatSwitch: Switch get() = findViewById(ResourceIds.flatSwitch)

val Activity.sizeTooltipPosition: View get() = findViewById(ResourceIds.sizeTooltipPosition)
