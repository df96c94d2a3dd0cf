/*
 * Builds a print screen that previews guest cards, lets the user change card order, cut-line
 * style, table numbers and a custom message, and then prints, shares or saves the result as a PDF.
 * loadCards turns the guest list into pages through SeatingPlanner: previewCards holds every page
 * and printCards holds pages cut to the free card limit. performFileAction copies one of these
 * into activeCards, and rebuildPrintLayout inflates and draws one print page for each entry.
 * startAction sends unpurchased users through showLimitDialog, which either starts billing or
 * exports only the free cards. Each settings change clears pdfFile and rebuilds the preview, and
 * expectingResult tells the next pause and resume to skip the elapsed timer.
 */
package prilerio.app.activities

import app.activities.helpers.PrintByNameHandler as CardOrderListener
import app.activities.helpers.OpenMessageRunnable as CustomTextLauncher
import app.activities.helpers.PrintCropMarksHandler as CutLinesListener
import app.activities.helpers.HideSpinnerAction as ExportErrorHandler
import app.activities.helpers.PrintTask as ExportFinisher
import app.activities.helpers.EnableMenuItemsRunnable as MenuEnabler
import app.activities.helpers.PrintDocumentLambda as PageRenderer
import app.activities.helpers.PrintCallback as PurchaseListener
import app.activities.helpers.ReloadAction as StyledTextListener
import app.activities.helpers.MarkEditTooltipShown as TooltipCallback
import app.adapters.PreviewAdapter
import app.card.Card
import app.card.ColorPicker as CardHue
import app.card.CardLayoutHelper as CardRenderer
import app.card.CardMetrics as RenderSettings
import app.card.CardNumberBinder as TableNumberRenderer
import app.dialogs.ChoiceDialog
import app.dialogs.UserGuideDialog as FullScreenDialog
import app.dialogs.HelpSheetFragment as HelpSheet
import app.dialogs.PurchaseDialog
import app.analytics.AnalyticsLogger
import app.analytics.ErrorCategory
import app.analytics.ExportAction
import app.analytics.PrintOption as PrintEvent
import app.analytics.ProductFilter as PurchaseEvent
import app.ui.AnimationHelper
import app.ui.BillingSetup
import app.ui.DelayedFadeIn
import app.ui.ElapsedTimer
import prilerio.app.utils.PdfExporter
import app.ui.PositionHint
import prilerio.app.utils.PrintHelper
import app.ui.SeatingPlanner
import app.ui.TooltipHost
import app.ui.TrimMode
import unnamed.PrintLambda as PrintCallback
import unnamed.PrintChoiceListener

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails

import lib.common.core.base.ext.util.Extensions
import com.tomergoldst.tooltips.ToolTipsManager
import com.tomergoldst.tooltips.ToolTip

import kotlinx.android.synthetic.main.activity_print.*

import prilerio.app.R

import java.io.File

/**
 * Also acts as the TooltipHost, so tooltip helpers can store and read the current manager and
 * builder on this activity.
 */
class PrintActivity : AppCompatActivity(), TooltipHost {

    /**
     * Comes from the "card" intent extra, or else from the saved card. Its sku is the product that
     * billing loads and checks.
     */
    lateinit var card: Card
    /**
     * Replaced by applyCutLines whenever cropMarks or flatCards change, so it always reflects the
     * current trim mode.
     */
    lateinit var cardHue: CardHue
        private set
    /**
     * Set to null after each page in rebuildPrintLayout.
     */
    var styledText: SpannableString? = null
    /**
     * True only when the saved "cutLines" string equals PrintEvent.CROP_MARKS; any other value,
     * including the empty default, means dashed lines.
     */
    var cropMarks = false
        private set
    /**
     * Null means no message was added. This turns on the edit tooltip in onCreate and picks the
     * limit dialog text in startAction.
     */
    var customText: String? = null
        private set
    /**
     * Switches pages from 6 to 10 cards. loadCards rereads it from prefs, onActivityResult
     * overwrites it, and performFileAction clears it during an export by an unpurchased user.
     */
    var flatCards = false
    var purchased = false
    /**
     * When true, the keep button in showLimitDialog marks the card purchased without billing.
     */
    var reviewMode = false
        private set

    /**
     * Tooltip state is held only through the getters and setters below, which TooltipHost forwards
     * to.
     */
    private var currentTooltip: ToolTipsManager? = null
    private var currentPlacement: ToolTip.Builder? = null
    private var tooltipClosed = false

    private lateinit var fullScreenDialog: FullScreenDialog
    /**
     * The order of this list matters: updateTableNumbersIcon reaches the table-numbers item as
     * index 6.
     */
    @JvmField var menuItems: List<MenuItem>? = null
    private var tableNumbersItem: MenuItem? = null
    /**
     * Must be set by loadCards before onActivityResult reads it. onCreate calls loadCards first,
     * which keeps this lateinit safe to read there.
     */
    private lateinit var sortCardsBy: String
    /**
     * Stays null until launchPurchase stores details. formatPrice dereferences it, so callers
     * check it first.
     */
    var skuDetails: SkuDetails? = null

    var printAction: ExportAction = ExportAction.DOWNLOAD

    // Free users print at most this many cards
    private val cardLimit = 5
    private var tableNumbers = false
    /**
     * Comes from the second value of SeatingPlanner.arrange. When set, the order is forced to
     * "name", the order and table-number menu items are removed, and analytics get null for table
     * numbers.
     */
    private var settingsLocked = false
    /**
     * Set before opening a dialog, sheet or print job, so the pause that follows does not stop
     * tracking. onResume clears it once.
     */
    var expectingResult = false
    /**
     * Only the discard button sets this to false. From then on, exports use printCards even in
     * review mode.
     */
    var keepAllCards = true

    /**
     * Set by onActivityResult so that onResume rebuilds the preview after returning.
     */
    private var needsRefresh: Boolean = false

    /**
     * Holds the last exported PDF. Every settings change clears it, so the next share or print
     * builds a new document instead of reusing a stale one.
     */
    @JvmField var pdfFile: File? = null
    /**
     * A list of pages. A card page holds guest entries, each a List, and a table-number page holds
     * Ints; setTableNumbers spots the latter by an Int first entry.
     */
    var previewCards: List<List<Any>> = mutableListOf()
    /**
     * Built with cardLimit, so it holds only the free cards.
     */
    private var printCards: List<List<Any>> = mutableListOf()
    /**
     * Chosen in performFileAction as printCards or previewCards. It is what rebuildPrintLayout
     * renders.
     */
    @JvmField var activeCards: List<List<Any>> = mutableListOf()

    // region TOOLTIP HOST

    fun getTooltip(): ToolTipsManager? { return currentTooltip }
    fun isTooltipDismissed(): Boolean { return tooltipClosed }

    fun setTooltipDismissed(dismissed: Boolean) { tooltipClosed = dismissed }

    fun getTooltipPlacement(): ToolTip.Builder? {
        return currentPlacement
    }
    fun setTooltip(tooltip: ToolTipsManager?) { currentTooltip = tooltip }
    fun setTooltipPlacement(placement: ToolTip.Builder?) { currentPlacement = placement }

    /**
     * The TooltipHost overrides only delegate to the fields above. show stores the builder and
     * does not display anything here.
     */
    override fun setManager(manager: ToolTipsManager?) { setTooltip(manager) }
    override fun getManager(): ToolTipsManager? { return getTooltip() }
    override fun show(builder: ToolTip.Builder) { setTooltipPlacement(builder) }
    override fun getBuilder(): ToolTip.Builder? { return getTooltipPlacement() }

    // endregion

    // region READ BY THE ADAPTERS, CARD HELPERS AND JAVA HELPERS

    val isCropMarks: Boolean get() = cropMarks
    val isFlatCards: Boolean get() = flatCards
    val isPurchased: Boolean get() = purchased
    val isReviewMode: Boolean get() = reviewMode

    /**
     * Despite the name, nothing is cached: both lookups call findViewById each time.
     */
    fun findCachedView(id: Int): View? { return findViewById(id) }
    fun getViewById(id: Int): View? { return findViewById(id) }

    // The product details the billing manager found for the card, kept for the billing flow.
    fun launchPurchase(details: SkuDetails) { skuDetails = details }

    /**
     * Static entry points through which Java helpers and listeners call back into an activity
     * instance.
     */
    companion object {
        @JvmStatic fun applySortOrder(activity: PrintActivity, sortOrder: String) { activity.applyCardOrder(sortOrder) }
        @JvmStatic fun applyCutLines(activity: PrintActivity, marks: Boolean, event: PrintEvent) { activity.onCutLines(marks, event) }
        @JvmStatic fun applyTableNumbers(activity: PrintActivity, tables: Boolean) { activity.setTableNumbers(tables) }
        @JvmStatic fun rebuildPrintLayout(activity: PrintActivity) { activity.rebuildPrintLayout() }
        @JvmStatic fun onPurchased(activity: PrintActivity, alreadyOwned: Boolean) { activity.handlePurchase(alreadyOwned) }
        // Bit 1 of the mask leaves alreadyOwned at its default, false.
        @JvmStatic fun onPurchasedWithDefaults(activity: PrintActivity, alreadyOwned: Boolean, mask: Int) {
            // The lowest bit is tested. For example, mask 3 forces false, while mask 0 passes
            // alreadyOwned through unchanged.
            activity.handlePurchase(if (mask and 1 != 0) false else alreadyOwned)
        }
        // A cancelled or failed purchase changes nothing: the card stays unpurchased and nothing
        // is exported.
        @JvmStatic fun onPurchaseFailed(activity: PrintActivity) {}
    }

    // endregion

    // region OVERRIDES

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_print)

        BillingSetup.attach(this)

        // Initialize Card Order settings
        val prefs = App.prefs!!
        // Must be read before loadCards, because SeatingPlanner.arrange takes tableNumbers when
        // building pages.
        tableNumbers = prefs.getBoolean("tableNumbers", false)
        // Also sets flatCards, sortCardsBy and settingsLocked. Later steps here depend on all of
        // these.
        loadCards(null)

        // Initialize Cut Lines settings
        val prefsCutLines = App.prefs
        cropMarks = prefsCutLines?.getString("cutLines", "") == PrintEvent.CROP_MARKS.toString()

        // If the extra is missing and no saved card exists, the !! throws and the screen fails to
        // open.
        card = intent.getParcelableExtra("card") ?: Extensions.readSavedCard(App.prefs!!)!!
        customText = App.prefs?.getString("customText", null)

        // Needs both card and flatCards, so it has to follow loadCards and the card lookup.
        applyCutLines()

        // Set up billing when it is missing or unavailable
        if (App.billingManager == null || App.billingManager!!.isUnavailable()) {
            BillingSetup.connect(application)
        }

        // Runs after billing may have been connected. It marks the card purchased from stored
        // product ids, or registers a purchase listener.
        purchaseCard()

        previewRecycler.adapter = PreviewAdapter(previewCards, card, this)
        previewRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        Extensions.applyTitle(this)

        // Load full screen user guide
        fullScreenDialog = FullScreenDialog(this)

        // Show edit tooltip while no message is added
        if (customText == null) {
            // Only shown while no custom message exists.
            val hint = PositionHint(this, tooltipPosition, printRoot)
            hint.showText(1, 0, getString(R.string.edit_tooltip))
            hint.showThenHide(1L, 14L) { TooltipCallback.INSTANCE.invoke() }
        }

        val prefsReview = App.prefs!!
        // Read after the rest of setup, so reviewMode stays false until this point.
        reviewMode = prefsReview.getBoolean("reviewMode", false)
        ElapsedTimer.current = ElapsedTimer()

        AnalyticsLogger.startTracking()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only request code 1 with RESULT_OK. Cancelled results leave every setting as it
        // was.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            customText = data?.getStringExtra("customText")
            // data is dereferenced with !!, so an OK result without an Intent throws.
            flatCards = data!!.getBooleanExtra("flatCards", false)
            val guests = intent.getStringExtra("guests") ?: App.prefs?.getString("guests", "")
            // Rebuilds previewCards with the returned flat setting. For example, flat gives 10
            // cards per page, otherwise 6, while keeping the current order and table-number
            // choice.
            previewCards = SeatingPlanner.arrange(if (flatCards) 10 else 6, guests!!, sortCardsBy, tableNumbers).first
            applyCutLines()
            // The actual rebuild waits for onResume, so the adapter is replaced once the screen is
            // visible again.
            needsRefresh = true
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.print_options, menu)

        val bottom = bottomMenu.menu
        menuInflater.inflate(R.menu.bottom_menu, bottom)
        for (i in 0 until bottom.size()) {
            // Bottom menu items are routed through the same handler as the toolbar, so all actions
            // share one switch.
            bottom.getItem(i).setOnMenuItemClickListener { item -> onOptionsItemSelected(item) }
        }

        menuItems = listOf(menu.findItem(R.id.print), menu.findItem(R.id.share),
            menu.findItem(R.id.download), bottom.findItem(R.id.custom),
            bottom.findItem(R.id.cutLines), bottom.findItem(R.id.cardOrder),
            bottom.findItem(R.id.tableNumbers), bottom.findItem(R.id.help))
        // Kept separately so setTableNumbers can update its checked state.
        tableNumbersItem = bottom.findItem(R.id.tableNumbers)

        updateTableNumbersIcon()

        // The removed items still sit in menuItems, so updateTableNumbersIcon can still touch the
        // hidden item.
        if (settingsLocked) {
            bottom.removeItem(R.id.cardOrder)
            bottom.removeItem(R.id.tableNumbers)
        }

        return true
    }

    override fun onOptionsItemSelected(option: MenuItem): Boolean {
        // Any menu tap first dismisses the edit tooltip and marks it dismissed.
        getTooltip()?.findAndDismiss(tooltipPosition)
        setTooltipDismissed(true)

        when (option.itemId) {
            R.id.cardOrder -> {
                expectingResult = true
                // Preselects the current order. Any value other than "name" shows the table option
                // as chosen.
                val sortByName = sortCardsBy == "name"
                ChoiceDialog.show(this, getString(R.string.card_order_title), getString(R.string.by_name), getString(R.string.by_table),
                    sortByName, getString(R.string.apply), getString(R.string.cancel), CardOrderListener(this))
                AnalyticsLogger.logEvent(PrintEvent.SORT_TYPES)

                Extensions.putBoolean(App.prefs!!, "sortTapped", true)
            }
            R.id.custom -> {
                // Add lag to match menu animation
                Handler().postDelayed(CustomTextLauncher(this), 80L)

                Extensions.putBoolean(App.prefs!!, "messageTapped", true)
            }
            R.id.cutLines -> {
                expectingResult = true
                ChoiceDialog.show(this, getString(R.string.cut_lines_title), getString(R.string.dashed_lines), getString(R.string.crop_marks),
                    !cropMarks, getString(R.string.apply), getString(R.string.cancel), CutLinesListener(this))
                AnalyticsLogger.logEvent(PrintEvent.CUT_LINES)

                Extensions.putBoolean(App.prefs!!, "cutLinesTapped", true)
            }
            R.id.download -> startAction(ExportAction.DOWNLOAD)
            R.id.help -> {
                expectingResult = true
                HelpSheet().show(supportFragmentManager, "helpSheet")
                AnalyticsLogger.logEvent(PrintEvent.HELP_MENU)
            }
            R.id.print -> startAction(ExportAction.PRINT)
            R.id.share -> startAction(ExportAction.SHARE)
            R.id.tableNumbers -> {
                // Turning numbers off always happens at once. Turning them on does so only after
                // the explanation dialog has been shown once.
                if (!tableNumbers) {
                    // Show table numbers dialog once before turning them on
                    val prefs = App.prefs!!
                    if (!prefs.getBoolean("tableNumbersDialogShown", false)) {
                        expectingResult = true
                        val alertDialog = AlertDialog.Builder(this, R.style.ChoiceDialogTheme)
                        with (alertDialog) {
                            setTitle(getString(R.string.table_numbers_dialog_title))
                            setMessage(getString(R.string.table_numbers_dialog_text))
                            setPositiveButton(getString(R.string.table_numbers_dialog_ok), PrintChoiceListener(0, this@PrintActivity))
                            setNegativeButton(getString(R.string.cancel), PrintChoiceListener(1, this@PrintActivity))
                        }.create().show()
                        // The flag is written as the dialog opens. Later taps toggle directly,
                        // whichever button was chosen.
                        App.prefs?.let { Extensions.putBoolean(it, "tableNumbersDialogShown", true) }
                        // Returns without toggling; PrintChoiceListener handles the user's choice.
                        return super.onOptionsItemSelected(option)
                    }
                }
                setTableNumbers(!tableNumbers)
            }
        }

        return super.onOptionsItemSelected(option)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, results: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, results)
        when (requestCode) {
            // Code 0 matches the storage request in performFileAction. Only a grant of the first
            // permission retries the whole export; a denial does nothing.
            0 -> {
                // Retry the file action once storage access is granted
                if ((results.isNotEmpty()) && (results[0] == PackageManager.PERMISSION_GRANTED)) performFileAction()
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onPause() {
        super.onPause()
        // A pause caused by the app's own dialogs or print job does not stop tracking or the
        // elapsed timer.
        if (!expectingResult) {
            AnalyticsLogger.stopTracking()
            ElapsedTimer.current?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            // Clears pdfFile and rebuilds the preview at the current scroll position.
            resolvePositionAndRebuild()
            needsRefresh = false
        } else printGroup?.removeAllViews()

        // expectingResult is single use. For example, after the help sheet closes, the timer is
        // not resumed because it was never paused, and the flag resets to false.
        if (!expectingResult) ElapsedTimer.current?.resume() else expectingResult = false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Billing is refreshed every time the window regains focus, for example after the
            // billing flow returns.
            BillingSetup.refresh(application)

            val prefs = App.prefs
            if (prefs != null) Extensions.recordScreen(prefs, "print")
        }
    }

    // endregion

    // region INTERNAL FUNCTIONS TRIGGERED BY UI

    fun applyCardOrder(sortOrder: String) {
        // Reloads pages in the new order before rebuilding the preview, then saves the choice. Any
        // value other than "name" is logged as ordering by table.
        loadCards(sortOrder)
        resolvePositionAndRebuild()
        val prefs = App.prefs
        if (prefs != null) Extensions.putString(prefs, "cardOrder", sortOrder)
        val sortEvent = if (sortOrder == "name") PrintEvent.ORDER_BY_NAME else PrintEvent.ORDER_BY_TABLE
        AnalyticsLogger.logEvent(sortEvent)
    }

    fun onCutLines(marks: Boolean, event: PrintEvent) {
        // Setting the field before applyCutLines lets CardHue pick up the new trim mode.
        cropMarks = marks
        applyCutLines()
        resolvePositionAndRebuild()
        val prefs = App.prefs
        if (prefs != null) Extensions.putString(prefs, "cutLines", event.toString())
        AnalyticsLogger.logEvent(event)
    }

    fun startAction(action: ExportAction) {

        printAction = action
        val dialogAction: String

        when {
            // Checks run in a fixed order: card limit first, then flat cards, then message. For
            // example, 6 guests on the first page with flat cards and no purchase gives
            // "flatLimitReached". Only the first page's size is compared, so previewCards must not
            // be empty.
            previewCards[0].size > cardLimit && !purchased -> {
                dialogAction = if (flatCards) {
                    "flatLimitReached"
                } else {
                    if (customText != null) "messageLimitReached" else "limitReached"
                }
                showLimitDialog(dialogAction, action)
            }
            flatCards && !purchased -> {
                dialogAction = "flatCards"
                showLimitDialog(dialogAction, action)
            }
            customText != null && !purchased -> {
                dialogAction = "messageAdded"
                showLimitDialog(dialogAction, action)
            }
            else -> performFileAction()
        }

        // Analytics are logged whichever path was taken, before any dialog is answered.
        val tableValue = if (!settingsLocked) tableNumbers else null
        AnalyticsLogger.logExport(action, cropMarks, flatCards, purchased, tableValue)
    }

    fun updateTableNumbersIcon() {
        // A no-op until onCreateOptionsMenu has filled menuItems.
        menuItems?.get(6)?.icon = ContextCompat.getDrawable(this, if (tableNumbers) R.drawable.ic_1 else R.drawable.ic_cross)
    }

    fun applyCutLines() {
        // Crop marks with flat cards give NONE, crop marks with foldable cards give TOP, and
        // dashed lines give FULL.
        val hueType = when (true) {
            cropMarks -> when (flatCards) { true -> TrimMode.NONE else -> TrimMode.TOP }
            else -> TrimMode.FULL
        }
        cardHue = CardHue(card, this, hueType)
    }

    fun resolvePositionAndRebuild() {
        // Forces the next export to build a new PDF. A null position keeps the user's current
        // scroll place.
        pdfFile = null
        scrollToPosition(resolvePosition(null))
    }

    fun isCardPurchased(): Boolean {
        val prefs = App.prefs
        val cards = if (prefs != null) Extensions.readProductIds(prefs) else null
        // False when prefs are missing or no stored product ids exist.
        return cards != null && cards.contains(card.sku)
    }

    fun purchaseCard() {
        App.billingManager?.loadSkuDetails(this, card.sku)

        // Unpurchased cards get a listener so a later purchase result can reach this activity.
        if (isCardPurchased()) purchased = true else App.billingManager?.let { it.purchaseListener = PurchaseListener(this) }
    }

    fun launchBillingFlow() {
        // Requires App.billingManager to exist. The billing flow starts only when the client is
        // available and details were loaded.
        val manager = App.billingManager!!
        if (!manager.isUnavailable() && skuDetails != null) {
            App.billingManager?.let {
                val params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails!!).build()
                it.billingClient.launchBillingFlow(this, params)
            }
        } else {
            // Otherwise it asks for the details again, so a later tap can succeed, and shows a
            // snackbar.
            App.billingManager?.loadSkuDetails(this, card.sku)
            Snackbar.make(toolbar, getString(R.string.google_play_unavailable), Snackbar.LENGTH_LONG).show()
            AnalyticsLogger.logError(ErrorCategory.GOOGLE_PLAY)
        }
    }

    fun setTableNumbers(tables: Boolean) {
        tableNumbers = tables
        updateTableNumbersIcon()
        pdfFile = null
        // Rebuilds pages with or without table-number pages, and also clears the cached PDF.
        loadCards(null)

        // Scroll to the first page of table numbers
        val firstNumbers = previewCards.indexOfFirst { it[0] is Int }
        scrollToPosition(resolvePosition(firstNumbers))

        tableNumbersItem?.isChecked = tables

        val prefs = App.prefs
        if (prefs != null) Extensions.putBoolean(prefs, "tableNumbers", tables)
        val tablesEvent = if (tables) PrintEvent.TABLE_NUMBERS_ON else PrintEvent.TABLE_NUMBERS_OFF
        AnalyticsLogger.logEvent(tablesEvent)
    }

    private fun resolvePosition(newPosition: Int?): Int {
        val manager = previewRecycler.layoutManager as LinearLayoutManager
        // Tries the requested index, then the first partly visible item, then the first fully
        // visible item. It can still return -1 when nothing is visible.
        var firstPosition = newPosition ?: -1
        if (firstPosition < 0) firstPosition = manager.findFirstVisibleItemPosition()
        if (firstPosition < 0) firstPosition = manager.findFirstCompletelyVisibleItemPosition()
        return firstPosition
    }

    fun scrollToPosition(position: Int) {
        val recycler = previewRecycler

        // Refresh adapter and restore scroll position
        val rebuildPreviewRecycler = {
            previewRecycler.adapter = PreviewAdapter(previewCards, card, this)
            previewRecycler.layoutManager = LinearLayoutManager(this)
            (previewRecycler.layoutManager as LinearLayoutManager).scrollToPosition(position)
        }

        AnimationHelper.animate("fadeOut", recycler, 150L)
        // The first 150 ms are the fade-out. The rebuild and fade-in then run from the posted
        // DelayedFadeIn.
        Handler().postDelayed(DelayedFadeIn(rebuildPreviewRecycler, recycler, 150L), 150L)
    }

    fun sendContactEmail() {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.email)))
            putExtra(Intent.EXTRA_SUBJECT, "Plazy - Android")
        }

        // Starts only if some app handles mailto. The event is logged either way.
        if (intent.resolveActivity(packageManager) != null) startActivity(intent)

        AnalyticsLogger.logEvent(PrintEvent.CONTACT)
    }

    // endregion

    // region SUPPORTING FUNCTIONS

    // Replaces "%" in the text with the product price without whitespace
    fun formatPrice(resString: Int): String {
        val originalPriceFormat = getString(resString)
        // Removes all whitespace from the price and swaps it in for every "%". For example, "US$
        // 2.99" and "Only %" give "Only US$2.99". skuDetails must be non-null.
        val replacePrice = skuDetails!!.price.replace("\\s".toRegex(), "")
        return originalPriceFormat.replace("%", replacePrice)
    }

    // Show full screen user guide
    fun showUserGuide() {
        fullScreenDialog.dialog.show()
        AnalyticsLogger.logEvent(PrintEvent.USER_GUIDE)
    }

    fun performFileAction() {

        // Pause action buttons to prevent double taps
        menuItems?.forEach { it.isEnabled = false }
        Handler().postDelayed(MenuEnabler(this), 1000L)

        // The free subset is used when the user has not purchased and is either outside review
        // mode or chose to discard. For example, review mode with keepAllCards true exports every
        // card.
        activeCards = if (!purchased && (!reviewMode || !keepAllCards)) printCards else previewCards

        // Flat cards are only exported once for users who did not buy them
        val resetFlatCards = flatCards && !purchased
        // Flat cards are switched off for this export. actionHandler restores them after a share
        // or save.
        if (resetFlatCards) flatCards = false

        if (printAction == ExportAction.PRINT) {
            // The print path returns before the "fileAction" pref write below.
            expectingResult = true
            spinner.visibility = View.VISIBLE
            PrintHelper.startPrint(this, toolbar, PrintCallback(0, this), PrintCallback(1, this))
            return
        }

        var canSaveFile = printAction == ExportAction.DOWNLOAD

        val actionHandler = {
            if (printAction == ExportAction.SHARE) PdfExporter.share(pdfFile, this) else PdfExporter.save(pdfFile, this)
            if (resetFlatCards) flatCards = true
        }

        // Ask for storage permission before saving
        if (canSaveFile && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
        } else {
            // Without mounted storage the export still goes ahead, but it is not saved.
            if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
                AnalyticsLogger.logError(ErrorCategory.STORAGE)
                canSaveFile = false
            }

            // Reuse the existing file unless it has to be saved again
            val file = pdfFile
            // For a share or print with an existing file, the cached PDF is reused. For example,
            // sharing twice without changing settings builds the document only once.
            if (!canSaveFile && file != null && file.exists()) actionHandler() else {
                spinner.visibility = View.VISIBLE
                val pdfDocument = PdfExporter.createDocument(this)
                // PageRenderer draws into the new document. ExportFinisher receives canSaveFile
                // and actionHandler, and ExportErrorHandler handles failures.
                PrintHelper.exportDocument(this, toolbar, pdfDocument, PageRenderer(this, pdfDocument),
                    ExportFinisher(this, canSaveFile, pdfDocument, actionHandler), ExportErrorHandler(this))
            }
        }

        // Also written when a permission request is still pending.
        Extensions.putBoolean(App.prefs!!, "fileAction", true)
    }

    fun rebuildPrintLayout() {
        printGroup.removeAllViews()
        // Inflates one page for each activeCards entry, in order. The layout is chosen by page
        // type, flat setting and cut style; for example, flat with crop marks uses
        // print_flat_cards_marks.
        for (page in activeCards.indices) layoutInflater.inflate(if (Extensions.isCardPage(activeCards[page])) {
            when (true) {
                flatCards -> if (cropMarks) R.layout.print_flat_cards_marks else R.layout.print_flat_cards_dashed
                else -> if (cropMarks) R.layout.print_cards_marks else R.layout.print_cards_dashed
            }
        } else if (cropMarks) R.layout.print_numbers_marks else R.layout.print_numbers_dashed, printGroup, true)

        for (page in activeCards.indices) {
            // Pages are found in inflation order, so pages[page] matches activeCards[page].
            val pages = Extensions.findTaggedViews(printGroup, "page")
            val settings = RenderSettings("print", this)
            val cardHandler = CardRenderer(card, this, settings)
            if (Extensions.isCardPage(activeCards[page])) {
                val guests = activeCards[page]
                val cards = Extensions.findTaggedViews(pages[page] as ViewGroup, "card")
                for (guest in cards.indices) {
                    // Slots past the last guest get a null guest, so the last page's extra cards
                    // are drawn empty.
                    card.currentGuest = guests.getOrNull(guest) as List<Any>?
                    cardHandler.draw(cards[guest], StyledTextListener(this))
                }

                // Hide remaining cards on final page for crop marks
                val cardsPerPage = if (flatCards) 10 else 6
                // Only crop-mark layouts hide unused slots. For example, 4 guests on a foldable
                // page hides 2.
                if (cropMarks && guests.size < cardsPerPage) {
                    CardRenderer.hideCards(pages[page] as ViewGroup, cardsPerPage - guests.size, false)
                }
            } else {
                val numbers = Extensions.findTaggedViews(pages[page] as ViewGroup, "number")
                val hider = pages[page].findViewById<ConstraintLayout>(R.id.hider)
                for (number in numbers.indices) {
                    val tables = activeCards[page]
                    // Number slots past the end of the page receive null.
                    TableNumberRenderer(card, numbers[number], tables.getOrNull(number) as Int?, settings, hider).draw()
                }
            }
            styledText = null
        }

        // Measure and lay out print content
        with(printGroup) {
            // Sizes the group to printScroll's measured dimensions so every page has bounds before
            // it is drawn.
            this.measure(printScroll.measuredWidth, printScroll.measuredHeight)
            this.layout(0, 0, printScroll.measuredWidth, printScroll.measuredHeight)
        }
    }

    fun loadCards(orderBy: String?) {
        // The intent extra takes priority over the saved guest list.
        val guests = intent.getStringExtra("guests") ?: App.prefs?.getString("guests", "")

        // The settingsLocked tested here is the value from the previous call. The value assigned
        // below applies to later calls.
        sortCardsBy = if (settingsLocked) "name" else {
            orderBy ?: App.prefs?.getString("cardOrder", "name")!!
        }

        // Always reloaded from prefs, replacing any value set by onActivityResult.
        flatCards = App.prefs!!.getBoolean("flatCards", false)
        val cardsPerPage = if (flatCards) 10 else 6
        val previewNumbers = SeatingPlanner.arrange(cardsPerPage, guests!!, sortCardsBy, tableNumbers)
        previewCards = previewNumbers.first
        settingsLocked = previewNumbers.second

        // Pages limited to the free number of cards
        printCards = SeatingPlanner.arrange(cardsPerPage, guests, sortCardsBy, tableNumbers, cardLimit).first
    }

    fun handlePurchase(alreadyOwned: Boolean = false) {
        // Exports right away with whatever printAction was last chosen.
        purchased = true
        performFileAction()
        if (alreadyOwned) AnalyticsLogger.logEvent(PurchaseEvent.ALREADY_OWNED) else {
            AnalyticsLogger.logEvent(PurchaseEvent.PURCHASED, card.sku)
        }
    }

    // Show purchase-related alert dialogs
    fun showLimitDialog(limitType: String, action: ExportAction) {
        // Only the limit messages are prefixed with the action text. Flat and message dialogs
        // start with their own text.
        val actionText = getString(when (action) {
            ExportAction.PRINT -> R.string.printing
            ExportAction.SHARE -> R.string.sharing
            ExportAction.DOWNLOAD -> R.string.saving
        })
        var positiveButton: String
        var negativeButton: String
        var alertTitle: String
        var alertMessage: String
        var keepEvent: PurchaseEvent
        var discardEvent: PurchaseEvent

        when (limitType) {
            "flatLimitReached" -> {
                positiveButton = getString(R.string.flat)
                negativeButton = getString(R.string.foldable)
                alertTitle = getString(R.string.custom_text_dialog_title_flat)
                // With loaded details the price is put into the text. Without them the offline
                // wording is used.
                alertMessage = if (skuDetails != null) formatPrice(R.string.iapText_flat_limit) else
                    getString(R.string.iapTextOffline_flat_limit)
                keepEvent = PurchaseEvent.KEEP_FLAT_LIMIT
                discardEvent = PurchaseEvent.DISCARD_FLAT_LIMIT
            }
            "messageLimitReached" -> {
                positiveButton = getString(R.string.keep_all)
                negativeButton = getString(R.string.keep_5)
                alertTitle = getString(R.string.custom_text_dialog_title_limit)
                alertMessage = actionText + if (skuDetails == null) getString(R.string.iapTextOffline_limit_message) else
                    formatPrice(R.string.iapText_limit_message)
                keepEvent = PurchaseEvent.KEEP_LIMIT
                discardEvent = PurchaseEvent.DISCARD_LIMIT
            }
            "limitReached" -> {
                positiveButton = getString(R.string.keep_all)
                negativeButton = getString(R.string.keep_5)
                alertTitle = getString(R.string.custom_text_dialog_title_limit)
                alertMessage = actionText + if (skuDetails == null) getString(R.string.iapTextOffline_limit) else
                    formatPrice(R.string.iapText_limit)
                keepEvent = PurchaseEvent.KEEP_LIMIT
                discardEvent = PurchaseEvent.DISCARD_LIMIT
            }
            "flatCards" -> {
                positiveButton = getString(R.string.flat)
                negativeButton = getString(R.string.foldable)
                alertTitle = getString(R.string.custom_text_dialog_title_flat)
                alertMessage = if (skuDetails != null) formatPrice(R.string.iapText_flat) else
                    getString(R.string.iapTextOffline_flat)
                keepEvent = PurchaseEvent.KEEP_FLAT
                discardEvent = PurchaseEvent.DISCARD_FLAT
            }
            else -> {
                positiveButton = getString(R.string.keep)
                negativeButton = getString(R.string.discard)
                alertTitle = getString(R.string.custom_text_dialog_title)
                alertMessage = if (skuDetails != null) formatPrice(R.string.iapText) else
                    getString(R.string.iapTextOffline)
                keepEvent = PurchaseEvent.KEEP_MESSAGE
                discardEvent = PurchaseEvent.DISCARD_MESSAGE
            }
        }

        // A new timer is started each time a limit dialog opens.
        ElapsedTimer.purchaseTimer = ElapsedTimer()
        PurchaseDialog.show(this, positiveButton, negativeButton, alertTitle, alertMessage, false,
            {
                // Review mode skips billing and exports everything. Otherwise the purchase result
                // arrives later through the registered listener.
                if (reviewMode) {
                    purchased = true
                    performFileAction()
                } else {
                    launchBillingFlow()
                    AnalyticsLogger.logEvent(keepEvent)
                }
            }, {
                // Export only the free cards
                keepAllCards = false
                performFileAction()
                AnalyticsLogger.logEvent(discardEvent)
            })

        // When details are present and billing is available, nothing more is needed. Otherwise the
        // dialog was shown without a price, so the missing product is logged and its details are
        // requested again.
        if (skuDetails != null && !App.billingManager!!.isUnavailable()) return

        AnalyticsLogger.logError(ErrorCategory.MISSING_PRODUCT)
        App.billingManager?.loadSkuDetails(this, card.sku)
    }

    // endregion

}
