package lib.common.core.base.ext.util

/**
 * The app's helper functions: preferences, view tags, size spans and their stored ranges, the
 * saved card, product ids, uid and tags, the title bar and progress animation.
 */
object Extensions {
    // --- shared ---

    @JvmStatic
    fun putBoolean(prefs: android.content.SharedPreferences, key: String, value: Boolean) =
        prefs.edit().putBoolean(key, value).apply()

    @JvmStatic
    fun putString(prefs: android.content.SharedPreferences, key: String, value: String?) =
        prefs.edit().putString(key, value).apply()

    @JvmStatic
    fun putInt(prefs: android.content.SharedPreferences, key: String, value: Int) =
        prefs.edit().putInt(key, value).apply()

    @JvmStatic
    fun putStringSet(prefs: android.content.SharedPreferences, key: String, value: Set<String>) =
        prefs.edit().putStringSet(key, value).apply()

    /** The card last chosen, stored as Gson JSON under "card"; null when none was stored. */
    @JvmStatic
    fun readSavedCard(prefs: android.content.SharedPreferences): app.card.Card? =
        prefs.getString("card", null)?.let { com.google.gson.Gson().fromJson(it, app.card.Card::class.java) }

    /** The product ids of the purchases stored so far (a copy that may be changed), or null. */
    @JvmStatic
    fun readProductIds(prefs: android.content.SharedPreferences): MutableSet<String>? =
        prefs.getStringSet("productIds", null)?.toMutableSet()

    /** Counts the times the screen was shown, under "<name>ActivityShown" (the reset clears them). */
    @JvmStatic
    fun recordScreen(prefs: android.content.SharedPreferences, name: String) =
        putInt(prefs, name + "ActivityShown", prefs.getInt(name + "ActivityShown", 0) + 1)

    /** The views under group (at any depth, in layout order) whose tag equals tag. */
    @JvmStatic
    fun findTaggedViews(group: android.view.ViewGroup, tag: Any): List<android.view.View> {
        val found = ArrayList<android.view.View>()
        for (index in 0 until group.childCount) {
            val child = group.getChildAt(index)
            if (child.tag == tag) found.add(child)
            if (child is android.view.ViewGroup) found.addAll(findTaggedViews(child, tag))
        }
        return found
    }

    /**
     * Makes the layout's toolbar the action bar, with the title when one is given (the activity's
     * label otherwise) and the up arrow when up is set.
     */
    @JvmStatic
    @JvmOverloads
    fun applyTitle(activity: android.support.v7.app.AppCompatActivity, title: String? = null, up: Boolean = true) {
        activity.setSupportActionBar(activity.findViewById(app.ResourceIds.toolbar))
        activity.supportActionBar?.let {
            if (title != null) it.title = title
            it.setDisplayHomeAsUpEnabled(up)
        }
    }

    /**
     * Hue, saturation and value increments of a card's colour correction at a hue rotation: the
     * strength, in percent, darkens text that the rotation takes into the light yellow to green hues.
     */
    @JvmStatic
    fun colorCorrection(strength: Int, rotation: Int): FloatArray =
        if ((rotation + 180) % 360 in 40..160) floatArrayOf(0f, 0f, -strength / 100f)
        else floatArrayOf(0f, 0f, 0f)

    /**
     * The card catalogue: every design the list offers, with its image, fonts, sizes and sample
     * name lines. Card "41" is the one the hue tutorial shows.
     */
    @JvmStatic
    fun loadCards(): List<app.card.Card> = listOf(
        app.card.Card("41", prilerio.app.R.drawable.card_41,
            font = intArrayOf(prilerio.app.R.font.card_serif_italic, prilerio.app.R.font.card_serif_bold),
            size = floatArrayOf(26f, 14f, 9f), spacing = floatArrayOf(1f, 1f),
            color = arrayOf("#4e342e", "#8d6e63"), position = arrayOf(4f, -2f, 0f),
            maxChars = 18, resource = intArrayOf(prilerio.app.R.string.card_41_name, prilerio.app.R.string.card_41_table),
            tablePosition = floatArrayOf(0f, 12f)),
        app.card.Card("12", prilerio.app.R.drawable.card_12, prilerio.app.R.drawable.card_12_alt,
            font = intArrayOf(prilerio.app.R.font.card_serif_bold, prilerio.app.R.font.card_serif_italic),
            size = floatArrayOf(22f, 12f, 8f), spacing = floatArrayOf(1f, 1.1f),
            color = arrayOf("#263238", "#546e7a"), margin = intArrayOf(24, 24, 30, 30, 16, 16),
            uppercase = true, maxLineChars = 20, maxReduceLine = true, layout = "packed",
            layoutConstraints = floatArrayOf(0.3f, 0.8f),
            resource = intArrayOf(prilerio.app.R.string.card_12_name, prilerio.app.R.string.card_12_table),
            colorCorrection = intArrayOf(10, 2), tableSpaced = true),
        app.card.Card("27", prilerio.app.R.drawable.card_27,
            font = intArrayOf(prilerio.app.R.font.card_serif_italic, prilerio.app.R.font.card_serif_bold,
                prilerio.app.R.font.card_serif_bold),
            size = floatArrayOf(30f, 14f, 9f), spacing = floatArrayOf(0.9f, 1f),
            color = arrayOf("#4a148c", "#7b1fa2"), watermarkSecondaryColor = true,
            position = arrayOf(0f, 0f, 2f, 3f), reduceAfterChars = 8, expandFactor = 1.15f,
            resource = intArrayOf(prilerio.app.R.string.card_27_name), bwTextIntensity = 0.25f,
            bwImageIntensity = floatArrayOf(0.5f, 0.2f), needsDashes = false)
    )

    // --- main ---

    /** The lines of a card name: one per line of the text. */
    @JvmStatic
    fun toContent(text: String): List<String> = text.split("\n")

    /** Whether the activity is showing the hue slider tutorial. */
    @JvmStatic
    fun checkActivity(activity: android.app.Activity): Boolean =
        activity.findViewById<android.view.View>(app.ResourceIds.hueSliderTutorialContainer)
            ?.visibility == android.view.View.VISIBLE

    @JvmStatic
    fun indexRange(from: Int, until: Int): IntRange = from until until

    @JvmStatic
    fun toIndexList(range: IntRange): List<Int> = range.toList()

    /** Ids of the cards whose hue the user changed, or null when none were stored. */
    @JvmStatic
    fun readEditedTags(prefs: android.content.SharedPreferences): Set<String>? =
        prefs.getStringSet("editedTags", null)

    @JvmStatic
    fun addEditedTag(prefs: android.content.SharedPreferences, id: String) {
        val tags = (prefs.getStringSet("editedTags", null) ?: emptySet()) + id
        prefs.edit().putStringSet("editedTags", tags).apply()
    }

    /**
     * Animates the bar's progress to the value over ms milliseconds, started after delay ms unless
     * the user has touched the bar by then.
     */
    @JvmStatic
    fun animateProgress(bar: android.widget.SeekBar, to: Int, ms: Long, delay: Long): android.animation.ObjectAnimator {
        val animator = android.animation.ObjectAnimator.ofInt(bar, "progress", to)
        animator.duration = ms
        android.os.Handler().postDelayed(app.ui.ViewAnimationStarter(bar, animator), delay)
        return animator
    }

    /** Gives the app a user id on its first start. */
    @JvmStatic
    fun initialize() {
        uid()
    }

    // --- guest ---

    /** The signature a request from this context carries: the one the usage reports send. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun requestSignature(context: android.content.Context): String =
        app.analytics.AnalyticsLogger.signature

    // --- print ---

    /** Whether a page of the print screen holds guests (name and table lists), not table numbers. */
    @JvmStatic
    fun isCardPage(page: List<Any>): Boolean = page.firstOrNull() is List<*>

    // --- export ---

    // --- message ---

    /** The size spans of a text that overlap start..end, as ranges in the order of their start. */
    @JvmStatic
    fun getSizeRanges(text: android.text.Spanned, start: Int, end: Int): List<app.ui.HighlightRange> =
            getSizeSpans(text, start, end).map {
                app.ui.HighlightRange(it, text.getSpanStart(it), text.getSpanEnd(it), it.size)
            }.sortedWith(app.ui.RangeComparator())

    /** The size spans of a text that overlap start..end. */
    @JvmStatic
    fun getSizeSpans(text: android.text.Spanned, start: Int, end: Int):
            Array<android.text.style.AbsoluteSizeSpan> =
            text.getSpans(start, end, android.text.style.AbsoluteSizeSpan::class.java)

    @JvmStatic
    fun setSpan(text: android.text.Spannable, span: Any, start: Int, end: Int) =
            text.setSpan(span, start, end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    /** Sets the text from start to end in the size, in pixels. */
    @JvmStatic
    fun setSizeSpan(text: android.text.Spannable, size: Int, start: Int, end: Int) =
            setSpan(text, android.text.style.AbsoluteSizeSpan(size), start, end)

    /** Stores the ranges' starts and ends, comma separated, as key + "Starts" and key + "Ends". */
    @JvmStatic
    fun putRanges(prefs: android.content.SharedPreferences, ranges: List<app.ui.HighlightRange>,
                  key: String) {
        prefs.edit().putString("${key}Starts", ranges.joinToString(",") { it.start.toString() })
                .putString("${key}Ends", ranges.joinToString(",") { it.end.toString() }).apply()
    }

    /** The ranges stored by putRanges under key, each read back with the size given. */
    @JvmStatic
    fun readRanges(prefs: android.content.SharedPreferences, key: String, size: Int):
            List<app.ui.HighlightRange> {
        val starts = prefs.getString("${key}Starts", "")!!.split(",").filter { it.isNotEmpty() }
        val ends = prefs.getString("${key}Ends", "")!!.split(",").filter { it.isNotEmpty() }
        return starts.zip(ends) { start, end ->
            app.ui.HighlightRange(android.text.style.AbsoluteSizeSpan(size), start.toInt(), end.toInt(), size)
        }
    }

    /** Where part occurs in the text, each match searched for after the end of the one before. */
    @JvmStatic
    fun indicesOf(text: CharSequence, part: String): MutableList<Int> {
        val indices = ArrayList<Int>()
        var index = text.indexOf(part)
        while (index >= 0) {
            indices.add(index)
            index = text.indexOf(part, index + part.length)
        }
        return indices
    }

    /** Calls before ahead of each change of the view's text (when given), and change after it. */
    @JvmStatic
    fun addTextWatcher(view: android.widget.TextView, before: Function0<*>?, change: Function0<*>) =
            view.addTextChangedListener(app.ui.TextChangeListener(before, change))

    // --- analytics ---

    /**
     * The stored "uid" that every request carries; when there is none yet (first start, or after
     * the settings reset) a new one is made and stored first. Null while there are no preferences.
     */
    @JvmStatic
    fun uid(): String? {
        val prefs = prilerio.app.activities.App.preferences() ?: return null
        prefs.getString("uid", null)?.let { return it }
        val uid = java.util.UUID.randomUUID().toString()
        prefs.edit().putString("uid", uid).apply()
        return uid
    }

    /** A new random tag, as the session and each document get one to group their events. */
    @JvmStatic
    fun newTag(): String = java.util.UUID.randomUUID().toString()

    /** A flag as a form value: "1" for true, "0" for false, "" when not given. */
    @JvmStatic
    fun flag(value: Boolean?): String = when (value) {
        true -> "1"
        false -> "0"
        null -> ""
    }
}
