/*
 * Hosts the main screen: a vertical list of cards, a first-run hue slider tutorial, a menu option
 * to restore a saved card, and a bottom drawer that asks for a rating and then offers review or
 * feedback. onCreate either shows the tutorial, leaving the list to be built once
 * revealHueTutorial runs, or builds it at once in setupCardList, which rotates the cards by a
 * start index kept in preferences. The lifecycle callbacks share App.preferences(), the
 * ElapsedTimer singleton, the editedTags set and the firstFocus flag. Java helper classes reach
 * the private drawer, rating and tutorial steps through the companion's static functions and the
 * public setters at the end. applyRating tints the stars and posts DrawerResizer, which grows the
 * drawer and then refills it.
 */
package prilerio.app.activities

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar

import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity

import lib.common.core.base.ext.util.Extensions

import app.ResourceIds
import app.activities.helpers.ChevronClickListener
import app.activities.helpers.DrawerClickSink
import app.activities.helpers.DrawerResizeListener
import app.activities.helpers.FeedbackClickListener
import app.activities.helpers.HueSeekListener
import app.activities.helpers.LaunchPromptTask
import app.activities.helpers.RatingPromptTask
import app.activities.helpers.ReviewClickListener
import app.activities.helpers.StarClickListener
import app.activities.helpers.TutorialRevealTask
import app.adapters.CardAdapter
import app.analytics.AnalyticsLogger
import app.analytics.ErrorCategory
import app.card.Card
import app.card.CardLayoutHelper
import app.card.CardMetrics
import app.ui.BillingSetup
import app.ui.ElapsedTimer
import app.ui.RepeatingTask

import prilerio.app.R
import prilerio.app.ui.HueSeekBar

class MainActivity : AppCompatActivity() {
    /**
     * Set through setLoading. When it is true at onResume, a new ElapsedTimer replaces the current
     * one and the flag is cleared; otherwise the existing timer is restarted.
     */
    var reopenPending = false
    @JvmField
    var reviewPending = false

    /**
     * Assigned only on the tutorial path in onCreate, from the progress animation on the tutorial
     * seek bar; it stays null once the tutorial has been seen.
     */
    var hueAnimator: ObjectAnimator? = null
        private set
    /**
     * Loaded when the activity is constructed. setupCardList replaces it with a rotated copy of
     * the same cards, so the order changes but the size does not.
     */
    var cards: List<Card> = Extensions.loadCards()
        private set
    /**
     * Computed once from the initial list and still valid after rotation, since rotation keeps the
     * size. It is compared with the stored nOfCards to decide whether the saved start index still
     * applies.
     */
    val cardCount = cards.size

    /**
     * True until the first window focus gain or the first onPause. While it is true,
     * onWindowFocusChanged only clears it and skips the rating check, so the focus gain that
     * follows launch never schedules the rating drawer.
     */
    private var firstFocus = true
    /**
     * Starts empty and is replaced by loadEditedTags in onCreate and onRestart; onRestart reads it
     * to decide which edit badges to show.
     */
    var editedTags: Set<String> = mutableSetOf()
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        BillingSetup.loadPreferences(this)

        Extensions.applyTitle(this, getString(R.string.choose_card), false)

        loadEditedTags()

        // Presentation:
        val superPrefs = App.preferences()!!
        // A missing hueTutorial flag counts as false, so that case takes the tutorial path: black
        // status bar, transparent toolbar, and a visible overlay with a sample card whose theme
        // follows the seek bar. The card list is not built on this path; revealHueTutorial builds
        // it later.
        if (!superPrefs.getBoolean("hueTutorial", false)) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorBlack)
            val toolBar = findViewById<Toolbar>(ResourceIds.toolbar)
            toolBar.alpha = 0F
            val tutorialContainer = findViewById<ConstraintLayout>(ResourceIds.hueSliderTutorialContainer)
            tutorialContainer.visibility = View.VISIBLE

            layoutInflater.inflate(R.layout.card, findViewById(ResourceIds.hueTutorialCard), true)
            // The sample is the card with id "41" from a fresh load. If no such card exists, or it
            // has no resource, the !! operators throw and onCreate fails.
            val card = Extensions.loadCards().find { it.id == "41" }!!
            // Only the first resource string becomes the card's content.
            card.content = Extensions.toContent(getString(card.resource!![0]))
            val store = CardMetrics("template", this)
            val helper = CardLayoutHelper(card, this, store)
            val cardView = findViewById<ConstraintLayout>(ResourceIds.cardView)
            helper.bind(cardView, null)
            val seekBar = findViewById<HueSeekBar>(ResourceIds.seekBar)
            seekBar.progress = 0
            // Progress and theme are both set to 0 before the listener is attached on the next
            // line, so this setup does not reach HueSeekListener.
            helper.applyTheme(0)
            findViewById<HueSeekBar>(ResourceIds.seekBar).setOnSeekBarChangeListener(HueSeekListener(this, helper))
            val delay = 1300L
            val seekBar2 = findViewById<HueSeekBar>(ResourceIds.seekBar)
            // Animates the bar toward 180, with 2500 ms and the 1300 ms delay as arguments. The
            // listener attached above receives the resulting progress changes together with the
            // card helper.
            hueAnimator = Extensions.animateProgress(seekBar2, 180, 2500L, delay)
            AnalyticsLogger.reporter.logState(true)
        } else {
            // Tutorial already seen: the overlay is removed from the layout and the list is built
            // immediately.
            val tutorialContainer = findViewById<ConstraintLayout>(ResourceIds.hueSliderTutorialContainer)
            tutorialContainer.visibility = View.GONE
            setupCardList()
        }

        // Intent filter:
        val intent = intent
        // For a SEND intent, the shared text, when present, is stored under "guests". The save
        // snackbar is shown whether or not the extra was present.
        if (intent?.action == "android.intent.action.SEND") {
            val sharedText = getIntent().getStringExtra(Intent.EXTRA_TEXT)
            if (sharedText != null) {
                App.preferences()?.let {
                    Extensions.putString(it, "guests", sharedText)
                }
            }
            val main = findViewById<Toolbar>(ResourceIds.toolbar)
            val snackBar = Snackbar.make(main, getString(R.string.text_saved),
                                      Snackbar.LENGTH_LONG)
            snackBar.show()
        }

        Extensions.initialize()
        ElapsedTimer.instance = ElapsedTimer()
        App.preferences()?.let {
            Extensions.putInt(it, "lastVersion", 54)
        }

        // Started last, after the timer and stored values above are in place.
        val prompt = LaunchPromptTask(this)
        val repeating = RepeatingTask(prompt, 2100L)
        repeating.run()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val prefs = App.preferences()
        // The restore option appears only when a non-empty string is stored under "card".
        // Returning true shows the menu in either case, even if it is empty.
        val cardJson = prefs?.getString("card", null)
        if (cardJson != null && cardJson.isNotEmpty()) {
            menuInflater.inflate(R.menu.main_options, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Restore reads the saved card through readSavedCard and hands it to GuestActivity with
        // cardRestored set. A null result, or any exception along the way, ends in the same error
        // snackbar and error log.
        if (item.itemId == R.id.restore) {
            try {
                val cardIntent = Intent(this, GuestActivity::class.java)
                val prefs = App.preferences()
                val cardJson = prefs?.let { Extensions.readSavedCard(it) }
                if (cardJson == null) {
                    showRestoreError()
                } else {
                    cardIntent.putExtra("card", cardJson)
                    cardIntent.putExtra("cardRestored", true)
                    startActivity(cardIntent)
                    AnalyticsLogger.reporter.logCardOpened(cardJson, true)
                }
            }
            catch (e: Exception) {
                showRestoreError()
            }
        }
        // The superclass result is returned even after a restore has started.
        return super.onOptionsItemSelected(item)
    }

    override fun onRestart() {
        super.onRestart()
        // Reloaded before the badges are updated, since the set may have changed while another
        // activity was on top.
        loadEditedTags()

        // Re-enable cards and show the badge on edited ones:
        val recyclerView = findViewById<RecyclerView>(ResourceIds.recyclerView)
        // Badges are only made visible here. A badge whose tag is not in editedTags keeps whatever
        // visibility it already had.
        val cardViews = Extensions.findTaggedViews(recyclerView, "card")
        for (cardView in cardViews) {
            cardView.isEnabled = true
            val badge = cardView.findViewById<ImageView>(R.id.editBadge)
            if (editedTags.contains(badge.tag)) {
                badge.visibility = View.VISIBLE
            }
        }

        // Hide spinner:
        val spinner = findViewById<ConstraintLayout>(ResourceIds.spinner)
        // This is the same spinner view that setupCardList hands to CardAdapter.
        spinner.visibility = View.GONE

        // Clear image preferences:
        val superPrefs = App.preferences()
        superPrefs?.let {
            Extensions.putString(it, "image", null)
        }
        val prefs = App.preferences()
        prefs?.let {
            Extensions.putString(it, "altImage", null)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Losing focus needs no work; everything below runs only when focus is gained.
        if (!hasFocus) return

        // Runs on every focus gain, not only the first.
        BillingSetup.setUpBilling(application)

        // Schedule rating dialog:
        if (!firstFocus) {
            if (!App.isRatingShown()) {
                val superPrefs = App.preferences()
                // The !! makes this path require preferences to be available.
                val alreadyRated = superPrefs!!.getBoolean("alreadyRated", false)
                val hueChanged = superPrefs.getBoolean("hueChanged", false)
                val fileAction = superPrefs.getBoolean("fileAction", false)
                val messageTapped = superPrefs.getBoolean("messageTapped", false)
                val linesTapped = superPrefs.getBoolean("cutLinesTapped", false)
                val sortTapped = superPrefs.getBoolean("sortTapped", false)
                if (!alreadyRated && hueChanged && fileAction && messageTapped
                    && linesTapped && sortTapped) {

                    val placardDelay: Long = 600
                    Handler().postDelayed(RatingPromptTask(this), placardDelay)
                }
            }
        } else {
            firstFocus = false
        }

        AnalyticsLogger.reporter.logState(Extensions.checkActivity(this))
        AnalyticsLogger.reporter.logEditedCount(editedTags.size)
        App.preferences()?.let {
            Extensions.recordScreen(it, "main")
        }
    }

    /**
     * Names the cards, rotates their order and attaches the adapter and layout manager. onCreate
     * calls it directly once the tutorial has been seen; otherwise revealHueTutorial calls it.
     */
    private fun setupCardList() {
            // Assign names:
            CardLayoutHelper.Companion.assignNames(cards, this)

            // Resurrect session order:
            val superPrefs = App.preferences()!!
            // -1 when unset, which forces a new start index to be drawn.
            var orderSeed = superPrefs.getInt("orderSeed", -1)
            val cardNumber = App.preferences()!!.getInt("nOfCards", 0)
            // A new index is drawn when none is stored, or when the card count differs from the
            // count saved with it. The count is stored alongside the index so later launches can
            // make this check.
            if (orderSeed < 0 || cardNumber != cardCount) {
                val nRange = Extensions.indexRange(0, cardCount)
                val order = Extensions.toIndexList(nRange).random()
                orderSeed = order
                Extensions.putInt(App.preferences()!!, "orderSeed", orderSeed)
                Extensions.putInt(App.preferences()!!, "nOfCards", cardCount)
            }
            // Rotation example: with five cards and orderSeed 2, segment1 is cards 0–1 and
            // segment2 is cards 2–4, giving the order 2, 3, 4, 0, 1. The same seed gives the same
            // order on every launch until the count changes.
            val segment1 = cards.subList(0, orderSeed)
            val segment2 = cards.subList(orderSeed, cardCount)
            val reordered = segment2.toMutableList()
            reordered.addAll(segment1)
            cards = reordered

            // Init RecyclerView:
            val recyclerView = findViewById<RecyclerView>(ResourceIds.recyclerView)
            val spinner = findViewById<ConstraintLayout>(ResourceIds.spinner)
            recyclerView.adapter = CardAdapter(cards, this, spinner)
            val recView = findViewById<RecyclerView>(ResourceIds.recyclerView)
            recView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    /**
     * position is the tapped star's zero-based index, and 0..position is inclusive, so position 2
     * tints the first three stars. Position 4, the fifth star, selects the review drawer; any
     * lower position selects feedback. alreadyRated is stored at once, so the rating check in
     * onWindowFocusChanged fails from then on.
     */
    private fun applyRating(position: Int, stars: LinearLayout) {
        val yellow = Color.argb(255, 255, 193, 7)
        for (i in 0..position) {
            val star = stars.getChildAt(i) as ImageView
            star.setColorFilter(yellow)
        }
        val review = position == 4
        // 300 ms pass before the drawer starts to grow.
        Handler().postDelayed(DrawerResizer(this, review), 300)
        Extensions.putBoolean(App.preferences()!!, "alreadyRated", true)
    }

    @Suppress("SameParameterValue")
    fun animateHueSeekBar(bar: SeekBar) {
        Extensions.animateProgress(bar, 187, 150L, 0L)
        Extensions.animateProgress(bar, 180, 100L, 200L)
    }

    override fun onPause() {
        super.onPause()
        // The timer is paused while the activity is hidden; onResume either restarts it or
        // replaces it.
        ElapsedTimer.instance?.pause()
        // Clearing the flag here means the next focus gain after returning runs the rating check.
        firstFocus = false
    }

    override fun onResume() {
        super.onResume()
        // A set flag means a card was being opened. A new timer is started and the flag is reset,
        // so the next resume restarts the timer instead of replacing it again.
        if (reopenPending) {
            ElapsedTimer.instance = ElapsedTimer()
            reopenPending = false
        } else {
            ElapsedTimer.instance?.restart()
        }
    }

    /**
     * Posted by applyRating. It fades the current drawer content and grows the drawer by 44 dp for
     * review or 135 dp for feedback over 500 ms. After another 500 ms it posts DrawerRevealTask,
     * so the new content appears once the growth has finished.
     */
    private class DrawerResizer(private val activity: MainActivity,
                                private val review: Boolean) : Runnable {

        override fun run() {
            activity.fadeDrawerContent(activity)
            val drawer = activity.findViewById<ConstraintLayout>(ResourceIds.drawer)
            val height = drawer.height
            val dp = if (review) 44F else 135F
            // Converts dp to pixels for this screen: at density 2.0, 135 dp becomes 270 px, and
            // toInt truncates any fraction.
            val heightPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                                              activity.resources.displayMetrics)
            val animator = ValueAnimator.ofInt(height, height + heightPixels.toInt())
            // DrawerResizeListener receives each animated height; a ValueAnimator changes no view
            // by itself.
            animator.addUpdateListener(DrawerResizeListener(activity))
            animator.duration = 500L
            animator.start()
            Handler().postDelayed(DrawerRevealTask(this), 500)
        }

        /**
         * Nested inside MainActivity, so it can call the private fillDrawer and read the resizer's
         * private fields.
         */
        private class DrawerRevealTask(private val resizer: DrawerResizer) : Runnable {
            override fun run() = resizer.activity.fillDrawer(resizer.activity, resizer.review)
        }
    }

    /**
     * The slide-down takes 800 ms. At 350 ms, before the slide ends, the keyboard is hidden using
     * the drawer's window token and the drawer is set INVISIBLE, which keeps its space in the
     * layout.
     */
    private fun hideDrawerAndKeyboard() {
        val slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down_dialog)
        slideDown.duration = 800L
        val drawer = findViewById<ConstraintLayout>(ResourceIds.drawer)
        drawer.startAnimation(slideDown)
        val drawerDelay: Long = 350
        Handler().postDelayed(object : Runnable {
            override fun run() {
                val inputManager = this@MainActivity.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager
                val v = findViewById<ConstraintLayout>(ResourceIds.drawer)
                inputManager.hideSoftInputFromWindow(v.windowToken, 0)
                val drawer = findViewById<ConstraintLayout>(ResourceIds.drawer)
                drawer.visibility = View.INVISIBLE
            }
        }, drawerDelay)
    }

    /* Helper Methods */

    private fun fillDrawer(activity: MainActivity, review: Boolean) {
        // Old content is removed first because inflating with attachToRoot true appends to the
        // container. Review inflates the review layout with ReviewClickListener; otherwise the
        // feedback layout is inflated with FeedbackClickListener.
        val content = activity.findViewById<ConstraintLayout>(ResourceIds.drawerContent)
        content.removeAllViews()
        if (review) {
            val reviewDrawer = activity.layoutInflater
                .inflate(R.layout.drawer_review, activity.findViewById(
                    ResourceIds.drawerContent), true)
            val reviewButton = reviewDrawer.findViewById<Button>(R.id.reviewButton)
            reviewButton.setOnClickListener(ReviewClickListener(activity))
        } else {
            val feedbackDrawer = activity.layoutInflater
                .inflate(R.layout.drawer_feedback, activity.findViewById(
                    ResourceIds.drawerContent), true)
            val reviewButton = feedbackDrawer.findViewById<Button>(R.id.feedbackButton)
            reviewButton.setOnClickListener(FeedbackClickListener(activity))
        }
    }

    private fun fadeDrawerContent(activity: MainActivity) {
        val content = activity.findViewById<ConstraintLayout>(ResourceIds.drawerContent)
        // Expects the content's first child to be a ConstraintLayout with at least two children;
        // otherwise the cast or the child lookup fails. Children 0 and 1 fade to near-zero alpha
        // over 400 ms, shortly before fillDrawer removes them.
        val root = content.getChildAt(0) as ConstraintLayout
        for (i in 0..1) {
            root.getChildAt(i).animate().alpha(0.001F).setDuration(400L)
        }
    }

    @JvmName("collectSeekBarViews")
    private fun collectSeekBars(activity: MainActivity): List<View> {
        val recyclerView = activity.findViewById<RecyclerView>(ResourceIds.recyclerView)
        val layoutManager = recyclerView.layoutManager
        val manager: LinearLayoutManager?
        manager = if (layoutManager is LinearLayoutManager) {
                      layoutManager
                  } else {
                      null
                  }
        if (manager == null) return emptyList()
        val seekBars = mutableListOf<View>()
        // Child rows that come back null are skipped; every other attached row contributes its
        // view with id seekBar.
        for (i in 0..manager.childCount) {
            val presenter = manager.getChildAt(i)
            presenter?.let {
                val seekBar = presenter.findViewById<View>(R.id.seekBar)
                seekBars.add(seekBar)
            }
        }
        return seekBars
    }

    /**
     * Renamed on the JVM for the same reason as collectSeekBars, here to avoid clashing with the
     * companion's revealHueTutorial.
     */
    @JvmName("revealHueTutorialOf")
    private fun revealHueTutorial(activity: MainActivity) {
        // The list is built under the overlay first, so it is already in place while the overlay
        // fades out over 750 ms. Meanwhile the status bar returns to the primary dark color and
        // the toolbar slides back and fades in; TutorialRevealTask is posted for when the 750 ms
        // have passed.
        activity.setupCardList()
        val window = activity.window
        window.statusBarColor = ContextCompat.getColor(activity, R.color.colorPrimaryDark)
        val animation = AlphaAnimation(1F, 0F)
        animation.duration = 750L
        activity.findViewById<ConstraintLayout>(ResourceIds.hueSliderTutorialContainer).startAnimation(animation)
        activity.findViewById<Toolbar>(ResourceIds.toolbar).animate().translationY(0F).alpha(1F)
                 .setDuration(750L)
        val tutorialDelay: Long = 750
        Handler().postDelayed(TutorialRevealTask(activity), tutorialDelay)
    }

    private fun showRatingDrawer(activity: MainActivity) {
        // inflate returns the drawerContent container, so rateStars is looked up inside it. Each
        // of the five stars gets its zero-based index 0 to 4, matching what applyRating expects.
        // The shown flag is set last, so onWindowFocusChanged does not schedule the drawer again.
        val rateDrawer = activity.layoutInflater
            .inflate(R.layout.drawer_rate, activity.findViewById(
                ResourceIds.drawerContent), true)
        val slideUp = AnimationUtils.loadAnimation(activity, R.anim.slide_up_dialog)
        slideUp.duration = 800L
        val drawer = activity.findViewById<ConstraintLayout>(ResourceIds.drawer)
        drawer.startAnimation(slideUp)
        val drawerReveal = activity.findViewById<ConstraintLayout>(ResourceIds.drawer)
        drawerReveal.visibility = View.VISIBLE
        val clicker = activity.findViewById<ConstraintLayout>(ResourceIds.drawer)
        clicker.setOnClickListener(DrawerClickSink.INSTANCE)
        val chevron = activity.findViewById<ImageView>(ResourceIds.drawerChevron)
        chevron.setOnClickListener(ChevronClickListener(activity))
        val stars = rateDrawer.findViewById<LinearLayout>(R.id.rateStars)
        for (i in 0..4) {
            stars.getChildAt(i).setOnClickListener(StarClickListener(activity, i, stars))
        }
        App.setRatingShown(true)
    }

    /**
     * Keeps the previous set when preferences are unavailable or no edited tags are stored.
     */
    private fun loadEditedTags() {
        val prefs = App.preferences()
        prefs?.let {
            val editedArray = Extensions.readEditedTags(it)
            if (editedArray != null) editedTags = editedArray
        }
    }

    /**
     * Shared by both restore failure paths: a short snackbar on the toolbar plus a CARD_RESTORE
     * error log.
     */
    private fun showRestoreError() {
        val toolbar = findViewById<Toolbar>(ResourceIds.toolbar)
        val snackBar = Snackbar.make(toolbar, getString(R.string.restore_error),
                                  Snackbar.LENGTH_SHORT)
        snackBar.show()
        AnalyticsLogger.reporter.logError(ErrorCategory.CARD_RESTORE)
    }

    /* Members the Java helpers call */

    /** The view with this id, as the helpers look it up. */
    fun findViewCached(id: Int): View? = findViewById(id)

    /** A card is being opened: the next resume starts a new timer. */
    fun setLoading(loading: Boolean) {
        reopenPending = loading
    }

    fun setReviewPending(pending: Boolean) {
        reviewPending = pending
    }

    /**
     * Static entry points for the Java helper classes, each forwarding to a private member of the
     * given activity. collectSeekBars also drops any collected view that is not a SeekBar.
     */
    companion object {
        @JvmStatic
        fun collectSeekBars(activity: MainActivity): List<SeekBar> =
            activity.collectSeekBars(activity).filterIsInstance<SeekBar>()

        @JvmStatic
        fun revealHueTutorial(activity: MainActivity) = activity.revealHueTutorial(activity)

        @JvmStatic
        fun showRateDrawer(activity: MainActivity) = activity.showRatingDrawer(activity)

        @JvmStatic
        fun applyRatingFrom(activity: MainActivity, position: Int, stars: LinearLayout) =
            activity.applyRating(position, stars)

        @JvmStatic
        fun dismissDrawer(activity: MainActivity) = activity.hideDrawerAndKeyboard()
    }
}
