/*
 * Draws a battery ball on a screen-sized view: base circles, a wave bitmap clipped to a circle
 * whose height follows battery level, rotating text panels and, when playing is enabled, a charge
 * arc with an orbiting icon, reward popups and Lottie final-state animations. BatteryMonitor
 * updates reach onStateUpdate, which picks the panel list, resets animators and refreshes texts. A
 * one-second RxJava interval runs onTick to turn the stored charge duration into tick and reward
 * counters. onDraw and the tick handler share the view's lock, and every draw helper gets the time
 * since the previous frame. release() must follow construction to drop the listener and the timer.
 */
package com.syvetor.yyw.wallpager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.syvetor.basis.config.AppConfig
import com.syvetor.basis.log.Logger
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.basis.utils.ConfigChecker
import com.syvetor.basis.utils.DimenUtils
import com.syvetor.basis.utils.thread.BackgroundRunner
import com.syvetor.vipgift.StringDecoder
import com.syvetor.yyw.R
import com.syvetor.yyw.charge.BatteryMonitor
import com.syvetor.yyw.charge.ChargeRecord
import com.syvetor.yyw.utils.MathUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The ball sits in a box of viewWidth by viewHeight whose top-left corner is (ballOffsetX,
 * ballOffsetY), and screenWidth and screenHeight bound where setOffsetX and setOffsetY may place
 * that box.
 */
class BallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val screenWidth: Int,
    val screenHeight: Int
) : View(context, attrs, defStyleAttr) {

    /**
     * These helpers are static but take the view as a parameter and read and write its private
     * fields directly, so they share all of the view's state.
     */
    companion object {
        /**
         * Panel ids stored in activeLoopList and drawn by drawStateText. STATE_SIX is drawn by the
         * second Lottie drawable instead of text, and STATE_ONE and STATE_FOUR are shown only when
         * their text arrays hold usable text.
         */
        const val STATE_ONE = 1
        const val STATE_TWO = 2
        const val STATE_THREE = 3
        const val STATE_FOUR = 4
        const val STATE_FIVE = 5
        const val STATE_SIX = 6

        /**
         * Picks one of 0.7, 0.8, 0.9 or 1.0; init multiplies it by ringRadius for each particle,
         * so every view gets slightly different bubble motion.
         */
        private fun randomSpeedFactor(): Float {
            return (7..10).random() / 10f
        }

        /**
         * Picks one of 0.6 to 1.0 in steps of 0.1; init negates it and scales it by ringRadius for
         * each particle.
         */
        private fun randomOffsetScale(): Float {
            return (6..10).random() / 10f
        }

        /**
         * Runs for every BatteryMonitor update, including null. It mutates the given state by
         * setting to null whichever of chargeInfo or dischargeInfo does not match isCharging,
         * before the text provider reads the state.
         */
        private fun onStateUpdate(ballView: BallView, state: BatteryMonitor.BatteryState?) {
            Logger.d(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$state"
            )
            if (state != null) {
                val isCharging = state.isCharging

                if (isCharging) {
                    state.dischargeInfo = null
                } else {
                    state.chargeInfo = null
                }

                // The panel list is rebuilt only on the first state or when the charging flag
                // flips, so repeated updates with the same flag leave the carousel running. Both
                // branches restart at the list's first panel, hold it and stop any slide or Lottie
                // transition. The charging branch also resets the wave rise and scroll animators.
                if (ballView.currentState == null || ballView.hasRewardBall != isCharging) {
                    ballView.hasRewardBall = isCharging

                    if (isCharging) {
                        ballView.activeLoopList = ballView.chargingLoopTypeList
                        ballView.resetLoopIndex()
                        ballView.resetTimer()
                        ballView.isHoldingState = true
                        ballView.resetAnimators()
                        ballView.waveScrollAnimator.reset()
                        ballView.waveRiseAnimator.reset()
                    } else {
                        ballView.activeLoopList = ballView.defaultLoopList
                        ballView.resetLoopIndex()
                        ballView.resetTimer()
                        ballView.isHoldingState = true
                        ballView.resetAnimators()
                    }
                }

                // When status equals STATE_FOUR's value, ticks are recomputed from the monitor's
                // charge duration at one per tickUnit. For example, 176000 ms gives 88 ticks,
                // which reaches maxTicks and enters the final state.
                if (state.status == STATE_FOUR) {
                    ballView.chargeTicks = BatteryMonitor.getInstance().getChargeDuration() / ballView.tickUnit
                    if (ballView.chargeTicks.toInt() >= ballView.maxTicks) {
                        ballView.setFinalState(true)
                    }
                }
            }

            // Texts are filled even for a null state. The widths of valueText and subText are
            // measured here once per update, so drawStateText can place them without measuring on
            // every frame.
            val textProvider = BallTextProvider
            textProvider.fillChargingTexts(state, ballView.chargingTexts)
            textProvider.fillBatteryTexts(state, ballView.batteryTexts)

            ballView.valueText = textProvider.getValueText(state)
            ballView.valueTextWidth = ballView.hintPaint.measureText(ballView.valueText)

            ballView.subText = textProvider.getSubText(state)
            ballView.subTextWidth = ballView.hintPaint.measureText(ballView.subText)

            // currentState is assigned last, so the null check above still sees the previous
            // update.
            ballView.currentState = state
        }

        /**
         * Runs on a BackgroundRunner thread from init. Every bitmap field is nullable and checked
         * by the draw helper that uses it, so a layer is simply skipped until its bitmap is
         * assigned here.
         */
        private fun loadBitmaps(ballView: BallView) {
            val waveGreen = BitmapFactory.decodeResource(
                ballView.resources,
                R.drawable.hh_yyw_ballview_wave_green
            )
            ballView.waveGreenBitmap = waveGreen
            ballView.waveGreenWidth = waveGreen?.width ?: 0
            // The scroll window is ringSize wide, so the largest scroll offset is the bitmap width
            // minus ringSize. For a 300 px bitmap and a 132 px ring that is 168. A missing bitmap
            // gives width 0, and the maximum is clamped to 0.
            ballView.waveScrollAnimator.setMaxValue(
                (ballView.waveGreenWidth - ballView.ringSize).coerceAtLeast(0)
            )

            ballView.waveYellowBitmap = BitmapFactory.decodeResource(
                ballView.resources,
                R.drawable.hh_yyw_ballview_wave_yellow
            )
            ballView.waveRedBitmap = BitmapFactory.decodeResource(
                ballView.resources,
                R.drawable.hh_yyw_ballview_wave_red
            )
            ballView.redPocketBitmap = BitmapFactory.decodeResource(
                ballView.resources,
                R.drawable.hh_yyw_ballview_red_pocket
            )

            ballView.ringGreenBitmap = BitmapFactory.decodeResource(
                ballView.resources,
                R.drawable.hh_yyw_ballview_ring_green
            )
            ballView.ringYellowBitmap = BitmapFactory.decodeResource(
                ballView.resources,
                R.drawable.hh_yyw_ballview_ring_yellow
            )
            ballView.ringRedBitmap = BitmapFactory.decodeResource(
                ballView.resources,
                R.drawable.hh_yyw_ballview_ring_red
            )

            ballView.highlightBitmap = BitmapFactory.decodeResource(
                ballView.resources,
                R.drawable.hh_yyw_ballview_hight_light
            )
            ballView.topBitmap = BitmapFactory.decodeResource(
                ballView.resources,
                R.drawable.hh_yyw_ballview_top_img
            )
            ballView.bottomBitmap = BitmapFactory.decodeResource(
                ballView.resources,
                R.drawable.hh_yyw_ballview_bottom_img
            )

            // This composition plays in onDraw while isFinalStateShown is true. It is loaded
            // synchronously on this background thread, set to play once and sized to the ball. Its
            // duration becomes lottieTimer's duration, or 0 when no composition loaded.
            ballView.lottieDrawable.enableMergePathsForKitKatAndAbove(true)
            ballView.lottieDrawable.setComposition(
                LottieCompositionFactory.fromAssetSync(
                    ballView.context,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                ).value
            )
            ballView.lottieDrawable.setRepeatCount(0)
            ballView.lottieDrawable.setBounds(0, 0, ballView.ballSize, ballView.ballSize)
            ballView.lottieTimer.setDuration(ballView.lottieDrawable.composition?.duration?.toLong() ?: 0L)

            // The second composition backs STATE_SIX in drawLottieState, and secondLottieTimer
            // gets its duration the same way.
            ballView.secondLottieDrawable.enableMergePathsForKitKatAndAbove(true)

            val composition = LottieCompositionFactory.fromAssetSync(
                ballView.context,
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )

            ballView.secondLottieDrawable.setComposition(composition.value)
            ballView.secondLottieDrawable.setRepeatCount(0)
            ballView.secondLottieDrawable.setBounds(0, 0, ballView.ballSize, ballView.ballSize)
            ballView.secondLottieTimer.setDuration(ballView.secondLottieDrawable.composition?.duration?.toLong() ?: 0L)
        }

        /**
         * Called once a second under the view's lock. A missing record or an unchanged duration
         * leaves every counter as it was.
         */
        private fun onTick(ballView: BallView, tick: Long?) {
            val record = ChargeRecord.load(AppContextHolder.getContext()) ?: return

            if (ballView.lastTickTime == record.duration) {
                return
            }

            // Ticks are whole tickUnit periods capped at maxTicks: an 11000 ms duration gives 5
            // ticks, and anything from 176000 ms up gives 88.
            ballView.chargeTicks =
                (record.duration / ballView.tickUnit).coerceAtMost(ballView.maxTicks.toLong())

            // A duration smaller than the last one seen means the record went backwards, so the
            // Lottie text is refreshed with the new tick count.
            if (ballView.lastTickTime > record.duration) {
                ballView.displayText = ballView.chargeTicks.toString()
            }

            ballView.lastTickTime = record.duration
            ballView.chargeStartTime = record.startTime

            // Reward counting is skipped while lastTickCount is 0. Below rewardStep, the counter
            // grows by the ticks gained since the previous tick, and if ticks dropped it restarts
            // at 0. For example, lastTickCount 3, chargeTicks 6 and counter 2 give 5, which lets
            // drawProgressArc start a popup because chargeTicks exceeds 5.
            val lastCount = ballView.lastTickCount
            if (lastCount != 0) {
                val counter = ballView.rewardTickCounter
                if (counter < ballView.rewardStep) {
                    if (ballView.chargeTicks >= lastCount) {
                        ballView.rewardTickCounter = counter + (ballView.chargeTicks.toInt() - lastCount)
                    } else {
                        ballView.rewardTickCounter = 0
                    }
                }
            }

            // setFinalState is re-evaluated on every changed tick; its own flag keeps the entry
            // animations from restarting.
            ballView.setFinalState(ballView.chargeTicks.toInt() >= ballView.maxTicks)
            ballView.lastTickCount = ballView.chargeTicks.toInt()
        }
    }

    private var valueTextWidth = 0f
    private var highlightLeft = 0
    private var bottomBitmap: Bitmap? = null
    private var ringGreenBitmap: Bitmap? = null
    private var bubbleProgress = 0f
    private var rewardPopupWidth = 0f
    private var waveTop = 0
    private var pendingDisposable: Disposable? = null
    private var subTextX = 0f
    private var progressSweepAngle = 0f
    /**
     * Tick count seen by the previous onTick; a value of 0 turns reward counting off for the next
     * tick.
     */
    private var lastTickCount = 0
    private var valueTextX = 0f
    private var topBitmap: Bitmap? = null
    /**
     * Ticks gathered toward the next reward popup. onTick stops adding at rewardStep, and
     * drawProgressArc resets the counter to 0 when it shows the popup.
     */
    private var rewardTickCounter = 0
    /**
     * Whole tickUnit periods of charging, set by onTick or onStateUpdate, and capped at maxTicks
     * when onTick sets it.
     */
    private var chargeTicks = 0L
    private var bottomImageTop = 0f
    /**
     * Index of the panel currently on screen, while loopIndex points at the panel shown next; both
     * index activeLoopList.
     */
    private var previousLoopIndex = 0
    private var sparkOneY = 0f
    private var ringYellowBitmap: Bitmap? = null
    private var rewardPopupProgress = 0f
    private var titleTextY = 0f
    private var waveSrcLeft = 0
    private var ballOffsetX = 0
    private var loopIndex = 0
    private var waveRedBitmap: Bitmap? = null
    private var waveGreenWidth = 0
    /**
     * Mirrors the charging flag of the last state; it selects the charging panel list and turns
     * the rising bubbles on.
     */
    private var hasRewardBall = false
    private var sparkOneDistance = 0
    /**
     * Wall-clock time at the end of the previous onDraw; it is 0 before the first frame.
     */
    private var lastDrawTime = 0L
    private var rewardPopupPhase = 0f
    private var highlightBitmap: Bitmap? = null
    /**
     * Duration from the last ChargeRecord read, in ms; it is also the base of the progress arc's
     * sweep.
     */
    private var lastTickTime = 0L
    private var mainTextY = 0f
    /**
     * Milliseconds between this onDraw and the previous one, 0 on the first frame. It is the time
     * argument given to every draw helper and animator.
     */
    private var frameInterval = 0L
    private var highlightTop = 0
    private var waveSrcRight = 0
    /**
     * Sum of frame intervals since the last panel switch, compared with loopInterval by
     * tickCounter.
     */
    private var loopElapsed = 0L
    private var rewardPopupRight = 0f
    private var rewardPopupBottom = 0f
    private var chargingTextHighlighted = false
    /**
     * Cached result of isTestMode; it stays null until isPlayingEnabled first runs.
     */
    private var playingEnabled: Boolean? = null
    private var redPocketBitmap: Bitmap? = null
    private var ringRedBitmap: Bitmap? = null
    private var chargeElapsed = 0L
    private var topImageTop = 0f
    private var sparkTwoDistance = 0
    /**
     * Start time from the ChargeRecord. drawProgressArc adds the time elapsed since it, but only
     * while it is above 0 and the battery charges.
     */
    private var chargeStartTime = 0L
    private var topImageLeft = 0f
    /**
     * Last state given to onStateUpdate. While it is null, green bitmaps are used and the wave
     * level follows the rise animator alone.
     */
    private var currentState: BatteryMonitor.BatteryState? = null
    private var sparkOneX = 0f
    private var sparkTwoX = 0f
    private var tickDisposable: Disposable? = null
    private var sparkTwoY = 0f
    private var waveBottom = 0
    private var bottomImageLeft = 0f
    private var rewardPopupOffsetY = 0f
    private var rewardPopupTop = 0f
    private var batteryTextHighlighted = false
    private var waveGreenBitmap: Bitmap? = null
    private var ballOffsetY = 0
    private var waveSrcTop = 0
    private var waveYellowBitmap: Bitmap? = null
    private var orbitAngle = 0.0
    /**
     * True while the final-state Lottie ring and the top and bottom images replace the normal ball
     * content.
     */
    private var isFinalStateShown = false
    private var rewardPopupLeft = 0f
    private var subTextWidth = 0f
    private var unitTextWidth = 0f
    private var centerX = 0
    private var centerY = 0

    /**
     * Built on first use, so isPlayingEnabled is read at that moment and the choice stays fixed.
     * STATE_SIX is in the rotation only when playing is enabled.
     */
    private val chargingLoopTypeList by lazy {
        if (isPlayingEnabled()) {
            listOf(STATE_TWO, STATE_THREE, STATE_SIX, STATE_ONE)
        } else {
            listOf(STATE_TWO, STATE_THREE, STATE_ONE)
        }
    }
    /**
     * Panels rotated while the battery is not charging.
     */
    private val defaultLoopList = listOf(STATE_FIVE, STATE_FOUR)
    private var activeLoopList: List<Int> = defaultLoopList
    /**
     * Each panel is held for this many ms of accumulated frame time before a transition starts.
     */
    private val loopInterval = 5000L
    /**
     * True while a panel is shown still; false while drawByState fades, slides or plays Lottie
     * into the next panel.
     */
    private var isHoldingState = true
    /**
     * Size of the box that holds the ball; it bounds the offsets and centres the ball
     * horizontally.
     */
    val viewWidth = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_62)
    val viewHeight = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_82)
    private val topImageWidth = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_37)
    private val topImageHeight = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_16)
    private val bottomImageWidth = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_48)
    private val bottomImageHeight = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_18)
    private val topImageRect = RectF()
    private val bottomImageRect = RectF()
    private val ballSize = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_52)
    private val ballRadius = ballSize / 2
    /**
     * Space from the box top to the ball's top edge, used to find centerY.
     */
    private val ballTopMargin = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_22)
    private val ringSize = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_44)
    private val ringRadius = ringSize / 2
    private val bubbleSize = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_2)
    private val outerColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    private val innerColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    private val progressColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    private val progressStrokeWidth = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_1).toFloat()
    private val progressInset = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_2).toFloat()
    /**
     * The progress arc runs progressInset inside the edge of the outer circle.
     */
    private val progressRadius = ballRadius - progressInset
    private val smallTextSize = DimenUtils.getDimensionPixelSize(R.dimen.gz_sp_8).toFloat()
    private val unitTextSize = DimenUtils.getDimensionPixelSize(R.dimen.gz_sp_9).toFloat()
    private val mediumTextSize = DimenUtils.getDimensionPixelSize(R.dimen.gz_sp_11).toFloat()
    private val largeTextSize = DimenUtils.getDimensionPixelSize(R.dimen.gz_sp_17).toFloat()
    /**
     * Fixed directions of the two sparks drawn beside the orbit icon, in degrees and radians: 15°
     * is about 0.262 rad and 35° about 0.611 rad.
     */
    private val sparkOneAngle = 15
    private val sparkOneRadians = sparkOneAngle * Math.PI / 180
    private val sparkTwoAngle = 35
    private val sparkTwoRadians = sparkTwoAngle * Math.PI / 180
    private val highlightOffsetX = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_8)
    private val highlightOffsetY = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_5)
    private val highlightHeight = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_20)
    private val highlightWidth = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_26)
    private val orbitPocketSize = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_9)
    private val sparkSize = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_6)
    private val sparkDistance = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_15)
    private val unitTextOffset = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_1).toFloat()
    private val valueTextOffsetY = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_2).toFloat()
    private val rewardIconSize = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_12)
    private val rewardRiseDistance = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_18)
    private val lottieTextOffset = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_6).toFloat()
    private var displayText = ""
    /**
     * Height of the wave bitmap window, used both as the source rows and as the destination
     * height.
     */
    private val waveHeight = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_57)
    private var waveBubbleMargin = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_4)
    /**
     * Percent thresholds for the ring and wave colours when not charging: at or above 60 is green,
     * at or above 20 is yellow, and anything lower is red.
     */
    private val highLevelPercent = 60
    private val midLevelPercent = 20
    private val topImageBounce = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_2)
    private val highlightRect = Rect()
    /**
     * Centred on the origin because drawBallLayer runs after the canvas is translated to the ball
     * centre.
     */
    private val ringRect = Rect(-ringRadius, -ringRadius, -ringRadius + ringSize, -ringRadius + ringSize)
    private val waveSrcRect = Rect()
    /**
     * Computed once while waveSrcTop is still 0, so the source window covers rows 0 to waveHeight.
     */
    private val waveSrcBottom = waveSrcTop + waveHeight
    private val waveDstRect = Rect()
    /**
     * The wave destination spans the inner ring's width, centred on x = 0.
     */
    private val waveDstLeft = -ringRadius
    private val waveDstRight = waveDstLeft + ringSize
    /**
     * Centred rectangles let drawOrbitRing position the icons with translate and rotate alone.
     */
    private val orbitPocketRect = Rect(-orbitPocketSize / 2, -orbitPocketSize / 2, orbitPocketSize / 2, orbitPocketSize / 2)
    private val rewardPopupRect = RectF()
    private val sparkRect = Rect(-sparkSize / 2, -sparkSize / 2, sparkSize / 2, sparkSize / 2)
    private val outerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val innerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rewardTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val largeCenterPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val largeLeftPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val hintPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mediumCenterPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val lottieTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val unitPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val smallTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circleBitmap by lazy {
        val bitmap = Bitmap.createBitmap(
            DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_184) * 2,
            waveHeight * 2,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = -16776961
        canvas.drawOval(
            RectF(0f, waveBubbleMargin.toFloat(), ringSize.toFloat(), ringSize.toFloat() + waveBubbleMargin),
            paint
        )
        bitmap
    }
    /**
     * Time-driven values. The wave rise sets the water level while charging or before any state,
     * the scroll moves the wave source sideways, fadeAnimator drives panel fades, and the top
     * image fades in and then bounces.
     */
    private val waveRiseAnimator = FrameAnimator()
    private val waveScrollAnimator = FrameAnimator()
    private val fadeAnimator = FrameAnimator(1000L)
    private val topImageFadeAnimator = FrameAnimator(500L)
    private val topImageBounceAnimator = CycleAnimator(800L)
    private val bubbleAnimator = CycleAnimator(3500L)
    private val clipPath = Path()
    /**
     * One tick per 2000 ms and 88 ticks for a full cycle, so fullCycleDuration is 176000 ms and
     * the progress arc closes after that much charge time.
     */
    private val tickUnit = 2000L
    private val maxTicks = 88
    private val fullCycleDuration = tickUnit * maxTicks
    /**
     * A popup is earned every 5 ticks and shows the text +5.
     */
    private val rewardStep = 5
    private val rewardText = "+$rewardStep"
    private val lottieDrawable = LottieDrawable()
    private val secondLottieDrawable = LottieDrawable()
    private val lottieTimer = FrameAnimator()
    private val secondLottieTimer = FrameAnimator()
    private val switchDuration = 1200L
    private var subText = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private var valueText = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    /**
     * Two-slot texts filled by BallTextProvider on each update: slot 0 is the main line and slot 1
     * the bottom line.
     */
    private val chargingTexts = arrayOf("", "")
    private val batteryTexts = arrayOf("", "")
    /**
     * Bubble particles drawn inside the wave while charging.
     */
    private val particles = ArrayList<Particle>()
    /**
     * Kept in a field so release() can remove the same instance that init registered; it forwards
     * each update for this view to onStateUpdate.
     */
    private val stateListener = BatteryMonitor.Listener { onStateUpdate(this, it) }
    private val sparkOneAnimator: FrameAnimator
    private val sparkTwoAnimator: FrameAnimator
    private val rewardPopupAnimator: FrameAnimator
    private val slideOutAnimator: CycleAnimator
    private val slideInAnimator: CycleAnimator

    /**
     * The property initialisers above run before this block, so every size used here is already
     * set. The text paints share one colour and one shadow and differ in size and alignment, which
     * drawStateText relies on when placing text.
     */
    init {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        progressPaint.color = progressColor
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = progressStrokeWidth
        progressPaint.strokeCap = Paint.Cap.ROUND

        rewardTextPaint.textSize = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_11).toFloat()
        rewardTextPaint.color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        rewardTextPaint.textAlign = Paint.Align.LEFT
        rewardTextPaint.style = Paint.Style.FILL_AND_STROKE

        val shadowColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        largeCenterPaint.color = -1
        largeCenterPaint.style = Paint.Style.FILL_AND_STROKE
        largeCenterPaint.textSize = largeTextSize
        largeCenterPaint.textAlign = Paint.Align.CENTER
        largeCenterPaint.setShadowLayer(2f, 0f, 5f, shadowColor)

        largeLeftPaint.color = -1
        largeLeftPaint.style = Paint.Style.FILL_AND_STROKE
        largeLeftPaint.textSize = largeTextSize
        largeLeftPaint.textAlign = Paint.Align.LEFT
        largeLeftPaint.setShadowLayer(2f, 0f, 5f, shadowColor)

        hintPaint.color = -1
        hintPaint.style = Paint.Style.FILL_AND_STROKE
        hintPaint.textSize = largeTextSize
        hintPaint.textAlign = Paint.Align.RIGHT
        hintPaint.setShadowLayer(2f, 0f, 5f, shadowColor)
        // Measured here so STATE_TWO has a width before the first state update.
        subTextWidth = hintPaint.measureText(subText)

        lottieTextPaint.color = -1
        lottieTextPaint.style = Paint.Style.FILL_AND_STROKE
        lottieTextPaint.textSize = mediumTextSize
        lottieTextPaint.textAlign = Paint.Align.CENTER
        lottieTextPaint.setShadowLayer(2f, 0f, 5f, shadowColor)

        mediumCenterPaint.color = -1
        mediumCenterPaint.style = Paint.Style.FILL_AND_STROKE
        mediumCenterPaint.textSize = mediumTextSize
        mediumCenterPaint.textAlign = Paint.Align.CENTER
        mediumCenterPaint.setShadowLayer(2f, 0f, 5f, shadowColor)

        unitPaint.color = -1
        unitPaint.style = Paint.Style.FILL_AND_STROKE
        unitPaint.textSize = unitTextSize
        unitPaint.textAlign = Paint.Align.LEFT
        unitPaint.setShadowLayer(2f, 0f, 5f, shadowColor)
        unitTextWidth = unitPaint.measureText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        smallTextPaint.color = -1
        smallTextPaint.style = Paint.Style.FILL_AND_STROKE
        smallTextPaint.textSize = smallTextSize
        smallTextPaint.textAlign = Paint.Align.CENTER
        smallTextPaint.setShadowLayer(2f, 0f, 5f, shadowColor)

        bubblePaint.color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        bubblePaint.style = Paint.Style.FILL

        outerPaint.color = outerColor
        innerPaint.color = innerColor

        // Starts the box at the right edge with its bottom at the vertical middle of the screen.
        // The setters ignore an out-of-range value and leave the offset at 0, which is why the
        // centres are recomputed straight after.
        setOffsetX(screenWidth - viewWidth)
        setOffsetY(screenHeight / 2 - viewHeight)
        centerX = ballOffsetX + viewWidth / 2
        centerY = ballOffsetY + ballTopMargin + ballRadius

        // The rise spans ringSize plus waveBubbleMargin, so at its maximum the wave top sits
        // waveBubbleMargin above the ring and the circle looks full. The scroll maximum is 0 until
        // loadBitmaps knows the bitmap width.
        waveRiseAnimator.setDuration(2200L)
        waveRiseAnimator.setMaxValue(ringSize + waveBubbleMargin)
        waveScrollAnimator.setDuration(2200L)
        waveScrollAnimator.setMaxValue(0)
        waveScrollAnimator.interpolator = DecelerateInterpolator()

        // Both spark animators are built with sparkDistance and 0 over 800 ms; only the second is
        // given a start fraction of 0.5.
        sparkOneAnimator = FrameAnimator(800L, sparkDistance, 0)
        sparkTwoAnimator = FrameAnimator(800L, sparkDistance, 0)
        sparkTwoAnimator.setStartFraction(0.5f)
        rewardPopupAnimator = FrameAnimator(1000L, 0)
        // Both slides are built with ringSize, the gap between the outgoing panel at x 0 and the
        // incoming one that starts at 2 * ringRadius.
        slideOutAnimator = CycleAnimator(1200L, ringSize)
        slideInAnimator = CycleAnimator(1200L, ringSize)

        // Five particles with different first arguments and x offsets; only the last two arguments
        // are random, drawn afresh for each particle.
        particles.add(
            Particle(
                0.1f, ringRadius * 0.4f, ringRadius * 0.1f, 1600L,
                randomSpeedFactor() * ringRadius, -randomOffsetScale() * ringRadius
            )
        )
        particles.add(
            Particle(
                0.25f, 0f, ringRadius * 0.1f, 1600L,
                randomSpeedFactor() * ringRadius, -randomOffsetScale() * ringRadius
            )
        )
        particles.add(
            Particle(
                0.45f, ringRadius * -0.4f, ringRadius * 0.1f, 1600L,
                randomSpeedFactor() * ringRadius, -randomOffsetScale() * ringRadius
            )
        )
        particles.add(
            Particle(
                0.75f, 0f, ringRadius * 0.1f, 1600L,
                randomSpeedFactor() * ringRadius, -randomOffsetScale() * ringRadius
            )
        )
        particles.add(
            Particle(
                0.9f, 0f, ringRadius * 0.1f, 1600L,
                randomSpeedFactor() * ringRadius, -randomOffsetScale() * ringRadius
            )
        )

        // Bitmaps load off the calling thread; frames drawn before loading finishes leave those
        // layers out.
        BackgroundRunner.execute { loadBitmaps(this) }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // A circle of the inner ring's radius at the origin; onDraw applies it after translating
        // to the ball centre to clip the waves and text.
        clipPath.addCircle(0f, 0f, ringRadius.toFloat(), Path.Direction.CCW)
        // The listener and the one-second timer both start here, and only release() stops them.
        BatteryMonitor.getInstance().addListener(stateListener)
        startTimer()
    }

    /**
     * Rejects, rather than clamps, any offset that would push the box off screen. With screenWidth
     * 1080 and viewWidth 186, only 0 to 894 is accepted. The centre follows the accepted offset.
     */
    fun setOffsetX(offsetX: Int) {
        if (offsetX < 0 || offsetX > screenWidth - viewWidth) {
            return
        }

        ballOffsetX = offsetX

        centerX = ballOffsetX + viewWidth / 2 // 显示位置
    }

    fun getOffsetX(): Int {
        return ballOffsetX
    }

    /**
     * Same rule vertically; the ball centre sits ballTopMargin plus ballRadius below the box top.
     */
    fun setOffsetY(offsetY: Int) {
        if (offsetY < 0 || offsetY > screenHeight - viewHeight) {
            return
        }

        ballOffsetY = offsetY

        centerY = ballOffsetY + ballTopMargin + ballRadius // 显示位置
    }

    fun getOffsetY(): Int {
        return ballOffsetY
    }

    /**
     * Undoes init's listener registration and tick subscription; the view keeps its last drawn
     * state.
     */
    fun release() {
        BatteryMonitor.getInstance().removeListener(stateListener)
        cancelTimer()
        disposeTimer()
    }

    // 下一个轮播类型
    private val chargingLoopValue: Int
        get() = activeLoopList[loopIndex.coerceAtMost(activeLoopList.size - 1).coerceAtLeast(0)]

    // 当前显示的轮播类型
    private val currentLoopState: Int
        get() = activeLoopList[previousLoopIndex.coerceAtMost(activeLoopList.size - 1).coerceAtLeast(0)]

    /**
     * Describes the panel on screen, not the battery: it is true only when that panel is
     * STATE_SIX.
     */
    private val isCharging: Boolean
        get() = currentLoopState == STATE_SIX

    /**
     * True when the panel coming next is STATE_SIX.
     */
    private val isFinalState: Boolean
        get() = chargingLoopValue == STATE_SIX

    /**
     * True when advanceLoopToNext found no other panel, so the current panel and the next one are
     * the same.
     */
    private val isLoopAtEnd: Boolean
        get() = currentLoopState == chargingLoopValue

    /**
     * Checks the build info string for a fixed marker; the result gates the playing features
     * through isPlayingEnabled.
     */
    private val isTestMode: Boolean
        get() = AppConfig.BUILD_INFO.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    /**
     * Both charging texts must be non-empty and differ from a fixed placeholder before STATE_ONE
     * may be shown. hasSecondaryText applies the same rule to the battery texts for STATE_FOUR.
     */
    private val hasPrimaryText: Boolean
        get() = chargingTexts[0].isNotEmpty() && chargingTexts[1].isNotEmpty() &&
                chargingTexts[0] != StringDecoder.decode(byteArrayOf(), byteArrayOf()) &&
                chargingTexts[1] != StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private val hasSecondaryText: Boolean
        get() = batteryTexts[0].isNotEmpty() && batteryTexts[1].isNotEmpty() &&
                batteryTexts[0] != StringDecoder.decode(byteArrayOf(), byteArrayOf()) &&
                batteryTexts[1] != StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * Evaluates isTestMode once and reuses the cached answer for the life of the view.
     */
    private fun isPlayingEnabled(): Boolean {
        if (playingEnabled == null) {
            playingEnabled = isTestMode
        }

        return playingEnabled == true
    }

    /**
     * The final state is entered once per entry and only when playing is enabled; entering starts
     * the top image fade and the second Lottie timer. Leaving only clears the flag, so onDraw
     * returns to the normal ball on the next frame.
     */
    private fun setFinalState(isFinal: Boolean) {
        if (isFinal) {
            if (isPlayingEnabled() && !isFinalStateShown) {
                isFinalStateShown = true
                topImageFadeAnimator.isRunning = true
                secondLottieTimer.isRunning = true
            }
        } else {
            if (isFinalStateShown) {
                isFinalStateShown = false
            }
        }
    }

    /**
     * Horizontal offset into the wave bitmap. It is 0 while discharging, which keeps the wave
     * still; otherwise, including before the first state, it is the scroll animator's value.
     */
    private fun getRingOffset(currentTime: Long): Int {
        val state = currentState
        if (state != null && !state.isCharging) {
            return 0
        }
        return waveScrollAnimator.getIntValue(currentTime)
    }

    /**
     * Returns how far the water rises, in px. A full battery uses the rise maximum. Discharging
     * scales that maximum by level / scale, so level 50 of 100 with a maximum of 140 gives 70.
     * Charging scales the animated rise the same way, and with no state the animated rise is used
     * alone.
     */
    private fun getBallOffset(currentTime: Long): Int {
        val state = currentState
        if (state != null) {
            if (state.isFull()) {
                return waveRiseAnimator.getMaxValue()
            }
            if (!state.isCharging) {
                return (state.level.toFloat() / state.scale * waveRiseAnimator.getMaxValue()).toInt()
            }
            return (state.level.toFloat() / state.scale * waveRiseAnimator.getIntValue(currentTime)).toInt()
        }
        return waveRiseAnimator.getIntValue(currentTime)
    }

    /**
     * Stops any slide or STATE_SIX Lottie in progress, so a new panel list starts from a still
     * panel.
     */
    private fun resetAnimators() {
        slideOutAnimator.reset()
        slideInAnimator.reset()
        secondLottieTimer.reset()
        secondLottieTimer.isRunning = false
    }

    private fun resetTimer() {
        loopElapsed = 0L
    }

    /**
     * Starts at index 0 and lets advanceLoopToNext make that the current panel and pick the next
     * usable one.
     */
    private fun resetLoopIndex() {
        loopIndex = 0
        advanceLoopToNext()
    }

    /**
     * Wraps to 0 after the last index; with three panels, index 2 becomes 0.
     */
    private fun advanceLoopIndex() {
        if (loopIndex >= activeLoopList.size - 1) {
            loopIndex = 0
        } else {
            loopIndex += 1
        }
    }

    /**
     * Makes the next panel current, then steps forward to find a usable next panel: STATE_ONE and
     * STATE_FOUR need text, and the other panels are always usable. It returns false when stepping
     * reaches a panel equal to the current one. Example: with [STATE_FIVE, STATE_FOUR], no battery
     * texts and current index 0, index 1 is rejected and index 0 equals the current panel, so it
     * returns false.
     */
    private fun advanceLoopToNext(): Boolean {
        previousLoopIndex = loopIndex
        val size = activeLoopList.size

        for (attempt in 0..size) {
            advanceLoopIndex()
            val next = chargingLoopValue
            ConfigChecker.check()
            if (next == STATE_ONE && hasPrimaryText) {
                return true
            }
            if (next == STATE_FOUR && hasSecondaryText) {
                return true
            }
            if (next == currentLoopState) {
                return false
            }
            if (next == STATE_TWO || next == STATE_THREE || next == STATE_FIVE || next == STATE_SIX) {
                return true
            }
        }

        Logger.d(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$currentLoopState${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$chargingLoopValue"
        )
        return true
    }

    /**
     * Cancels any earlier subscription first, so only one timer feeds onTick. Ticks are handled on
     * the io scheduler, and their count is ignored.
     */
    private fun startTimer() {
        cancelTimer()

        tickDisposable = Observable
            .interval(1L, TimeUnit.SECONDS)
            .observeOn(Schedulers.io())
            .subscribe {
                // the tick's counters and final state are read by onDraw on the drawing thread
                synchronized(this) {
                    onTick(this, it)
                }
            }
    }

    private fun cancelTimer() {
        tickDisposable?.dispose()
    }

    private fun disposeTimer() {
        pendingDisposable?.dispose()
    }

    /**
     * Adds this frame's interval and reports true once the hold has lasted loopInterval, then
     * starts over from 0. With 16 ms frames that happens on the 313th frame, and any overshoot is
     * dropped.
     */
    private fun tickCounter(currentTime: Long): Boolean {
        loopElapsed += currentTime
        if (loopElapsed < loopInterval) {
            return false
        }
        loopElapsed = 0L
        return true
    }

    /**
     * Draws the +5 popup that rises above the top of the ball. When its animator has finished, the
     * animator is reset and stopped and nothing is drawn this frame.
     */
    private fun drawRedPocketFloat(canvas: Canvas, centerX: Int, centerY: Int, currentTime: Long) {
        val bitmap = redPocketBitmap ?: return
        if (rewardPopupAnimator.isFinished(currentTime)) {
            rewardPopupAnimator.reset()
            rewardPopupAnimator.isRunning = false
            return
        }

        rewardPopupProgress = rewardPopupAnimator.getFraction(currentTime).toFloat()
        rewardPopupWidth = orbitPocketSize + rewardTextPaint.measureText(rewardText)
        val progress = rewardPopupProgress
        // During the first 80% the popup rises by rewardRiseDistance while fading in; during the
        // last 20% it rises 10 px more while fading out. Progress 0.4 gives phase 0.5, half the
        // rise and alpha 127; progress 0.9 gives phase 0.5, the full rise plus 5 px and alpha 127.
        if (progress < 0.8f) {
            val phase = progress / 0.8f
            rewardPopupPhase = phase
            rewardPopupOffsetY = -phase * rewardRiseDistance
            bitmapPaint.alpha = (phase * 255).toInt()
            rewardTextPaint.alpha = (rewardPopupPhase * 255).toInt()
        } else {
            val phase = (progress - 0.8f) / 0.2f
            rewardPopupPhase = phase
            rewardPopupOffsetY = -rewardRiseDistance - 10 * phase
            bitmapPaint.alpha = ((1 - phase) * 255).toInt()
            rewardTextPaint.alpha = ((1 - rewardPopupPhase) * 255).toInt()
        }

        // The icon and text are centred as one row on the ball centre, icon first, and the text
        // baseline sits a twelfth of the icon size above the icon's bottom.
        rewardPopupLeft = centerX - rewardPopupWidth / 2f
        rewardPopupTop = centerY - ballRadius + rewardPopupOffsetY
        rewardPopupRight = rewardIconSize + rewardPopupLeft
        rewardPopupBottom = rewardIconSize + rewardPopupTop
        rewardPopupRect.set(rewardPopupLeft, rewardPopupTop, rewardPopupRight, rewardPopupBottom)
        canvas.drawBitmap(bitmap, null, rewardPopupRect, bitmapPaint)

        canvas.drawText(
            rewardText,
            rewardPopupRight, rewardPopupBottom - rewardIconSize / 12f, rewardTextPaint
        )
    }

    /**
     * Places the red pocket icon at the arc's end. angle is measured clockwise from 12 o'clock,
     * and each quadrant uses the sin and cos of the angle within it: at 30°, x is the centre plus
     * 0.5 r and y is the centre minus 0.866 r. Angles above 360 leave the icon at (0, 0);
     * drawProgressArc caps the sweep at 360.
     */
    private fun drawOrbitRing(
        angle: Float,
        ballPosX: Int,
        radius: Float,
        ballPosY: Int,
        canvas: Canvas,
        currentTime: Long
    ) {
        val bitmap = redPocketBitmap ?: return
        var x = 0f
        val y: Float
        if (angle < 90f) {
            orbitAngle = angle * Math.PI / 180
            x = (ballPosX + MathUtils.multiply(Math.sin(orbitAngle), radius.toDouble())).toFloat()
            y = (ballPosY - MathUtils.multiply(Math.cos(orbitAngle), radius.toDouble())).toFloat()
        } else if (angle == 90f) {
            x = ballPosX + radius
            y = ballPosY.toFloat()
        } else if (angle < 180f) {
            orbitAngle = (angle - 90) * Math.PI / 180
            x = (ballPosX + MathUtils.multiply(Math.cos(orbitAngle), radius.toDouble())).toFloat()
            y = (ballPosY + MathUtils.multiply(Math.sin(orbitAngle), radius.toDouble())).toFloat()
        } else if (angle == 180f) {
            x = ballPosX.toFloat()
            y = ballPosY + radius
        } else if (angle < 270f) {
            orbitAngle = (angle - 180) * Math.PI / 180
            x = (ballPosX - MathUtils.multiply(Math.sin(orbitAngle), radius.toDouble())).toFloat()
            y = (ballPosY + MathUtils.multiply(Math.cos(orbitAngle), radius.toDouble())).toFloat()
        } else if (angle == 270f) {
            x = ballPosX - radius
            y = ballPosY.toFloat()
        } else if (angle <= 360f) {
            orbitAngle = (angle - 270) * Math.PI / 180
            x = (ballPosX - MathUtils.multiply(Math.cos(orbitAngle), radius.toDouble())).toFloat()
            y = (ballPosY - MathUtils.multiply(Math.sin(orbitAngle), radius.toDouble())).toFloat()
        } else {
            y = 0f
        }

        // The icon is turned by 90 + angle degrees, and both sparks are drawn in that turned
        // frame, so they keep their place beside the icon as it travels.
        canvas.save()

        canvas.translate(x, y)
        canvas.rotate(90 + angle)
        canvas.drawBitmap(bitmap, null, orbitPocketRect, null)

        //画高光1
        sparkOneDistance = sparkOneAnimator.getIntValue(currentTime)
        sparkOneX = MathUtils.multiply(Math.sin(sparkOneRadians), sparkOneDistance.toDouble()).toFloat()
        sparkOneY = MathUtils.multiply(Math.cos(sparkOneRadians), sparkOneDistance.toDouble()).toFloat()
        // Spark opacity is 153 at animator fraction 0 and falls to 0 at fraction 1. The first
        // spark's translate and rotate are undone by hand before the second spark, and restore
        // drops the rest.
        bitmapPaint.alpha = ((1 - sparkOneAnimator.getCurrentFraction()) * 153.0).toInt()
        canvas.translate(sparkOneX, sparkOneY)
        canvas.rotate(-sparkOneAngle.toFloat())
        canvas.drawBitmap(bitmap, null, sparkRect, bitmapPaint)
        canvas.rotate(sparkOneAngle.toFloat())
        canvas.translate(-sparkOneX, -sparkOneY)

        //画高光2
        sparkTwoDistance = sparkTwoAnimator.getIntValue(currentTime)
        sparkTwoX = -MathUtils.multiply(Math.sin(sparkTwoRadians), sparkTwoDistance.toDouble()).toFloat()
        sparkTwoY = MathUtils.multiply(Math.cos(sparkTwoRadians), sparkTwoDistance.toDouble()).toFloat()
        bitmapPaint.alpha = ((1 - sparkTwoAnimator.getCurrentFraction()) * 153.0).toInt()
        canvas.translate(sparkTwoX, sparkTwoY)
        canvas.rotate(sparkTwoAngle.toFloat())
        canvas.drawBitmap(bitmap, null, sparkRect, bitmapPaint)
        canvas.restore()
    }

    /**
     * Centres the bottom image on the ball's lowest point, half above it and half below.
     */
    private fun drawBottomImage(canvas: Canvas, centerX: Int, centerY: Int, currentTime: Long) {
        val bitmap = bottomBitmap ?: return
        bottomImageLeft = centerX - bottomImageWidth / 2f
        bottomImageTop = (centerY + ballRadius) - bottomImageHeight / 2f
        bottomImageRect.set(
            bottomImageLeft,
            bottomImageTop,
            bottomImageWidth + bottomImageLeft,
            bottomImageHeight + bottomImageTop
        )
        canvas.drawBitmap(bitmap, null, bottomImageRect, null)
    }

    /**
     * Draws one panel's text around the current origin, shifted by xOffset for slides. Every
     * caller passes ringRadius as viewHeight, which acts as the vertical scale. A given alpha is
     * applied to the paints the panel uses, and they are reset to 255 afterwards because other
     * panels share them.
     */
    private fun drawStateText(
        state: Int,
        canvas: Canvas,
        xOffset: Float,
        viewHeight: Int,
        alpha: Int? = null
    ) {
        when (state) {
            STATE_ONE -> {
                alpha?.let {
                    smallTextPaint.alpha = it
                    mediumCenterPaint.alpha = it
                    largeCenterPaint.alpha = it
                }

                // Main text equal to a fixed marker gets a lower title and the medium paint. With
                // ringRadius 66, the title and main lines sit at y -13.2 and 30 instead of -26.4
                // and 26.4.
                chargingTextHighlighted = chargingTexts[0] == StringDecoder.decode(byteArrayOf(), byteArrayOf())
                if (chargingTextHighlighted) {
                    titleTextY = -ringRadius / 5f
                    mainTextY = ringRadius / 2.2f
                } else {
                    titleTextY = -ringRadius / 2.5f
                    mainTextY = ringRadius / 2.5f
                }

                canvas.drawText(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    xOffset, titleTextY, smallTextPaint
                )

                if (chargingTexts[0].isNotEmpty()) {
                    val paint = if (chargingTextHighlighted) mediumCenterPaint else largeCenterPaint
                    canvas.drawText(
                        chargingTexts[0], xOffset,
                        mainTextY, paint
                    )
                }
                // The bottom line sits 0.8 of the radius below the centre.
                if (chargingTexts[1].isNotEmpty()) {
                    canvas.drawText(
                        chargingTexts[1], xOffset,
                        viewHeight * 0.8f, smallTextPaint
                    )
                }
                alpha?.let {
                    smallTextPaint.alpha = 255
                    mediumCenterPaint.alpha = 255
                    largeCenterPaint.alpha = 255
                }
            }

            STATE_TWO -> {
                alpha?.let {
                    smallTextPaint.alpha = it
                    unitPaint.alpha = it
                    largeLeftPaint.alpha = it
                }
                // The value and the text after it are centred as a pair, so the value starts half
                // their total width left of xOffset.
                subTextX = -(subTextWidth + unitTextWidth) / 2f + xOffset

                canvas.drawText(subText, subTextX, unitTextOffset, largeLeftPaint)

                canvas.drawText(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    subTextX + subTextWidth + unitTextOffset,
                    unitTextOffset, unitPaint
                )

                canvas.drawText(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    xOffset,
                    viewHeight / 2.0f, smallTextPaint
                )

                alpha?.let {
                    smallTextPaint.alpha = 255
                    unitPaint.alpha = 255
                    largeLeftPaint.alpha = 255
                }
            }

            STATE_THREE -> {
                alpha?.let {
                    smallTextPaint.alpha = it
                    unitPaint.alpha = it
                    hintPaint.alpha = it
                }

                // hintPaint is right-aligned, so the value ends a quarter radius right of xOffset,
                // and the text drawn with unitPaint sits above its right end.
                valueTextX = viewHeight / 4f + xOffset

                canvas.drawText(valueText, valueTextX, 0f, hintPaint)

                canvas.drawText(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    valueTextX + valueTextWidth / 16f, -viewHeight / 4.2f, unitPaint
                )

                canvas.drawText(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    xOffset,
                    viewHeight / 2.0f, smallTextPaint
                )
                alpha?.let {
                    smallTextPaint.alpha = 255
                    unitPaint.alpha = 255
                    hintPaint.alpha = 255
                }
            }

            STATE_FOUR -> {
                alpha?.let {
                    smallTextPaint.alpha = it
                    mediumCenterPaint.alpha = it
                    largeCenterPaint.alpha = it
                }
                // Same layout rule as STATE_ONE, applied to the battery texts.
                batteryTextHighlighted = batteryTexts[0] == StringDecoder.decode(byteArrayOf(), byteArrayOf())
                if (batteryTextHighlighted) {
                    titleTextY = -viewHeight / 5f
                    mainTextY = viewHeight / 2.2f
                } else {
                    titleTextY = -viewHeight / 2.5f
                    mainTextY = viewHeight / 2.5f
                }

                canvas.drawText(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    xOffset, titleTextY, smallTextPaint
                )

                if (batteryTexts[0].isNotEmpty()) {
                    val paint = if (batteryTextHighlighted) mediumCenterPaint else largeCenterPaint
                    canvas.drawText(
                        batteryTexts[0], xOffset,
                        mainTextY, paint
                    )
                }
                if (batteryTexts[1].isNotEmpty()) {
                    canvas.drawText(
                        batteryTexts[1], xOffset,
                        viewHeight * 0.8f, smallTextPaint
                    )
                }
                alpha?.let {
                    smallTextPaint.alpha = 255
                    mediumCenterPaint.alpha = 255
                    largeCenterPaint.alpha = 255
                }
            }

            STATE_FIVE -> {
                alpha?.let {
                    smallTextPaint.alpha = it
                    unitPaint.alpha = it
                    hintPaint.alpha = it
                }

                // Like STATE_THREE, but the value is lowered by valueTextOffsetY and the labels
                // sit at different heights.
                valueTextX = viewHeight / 4f + xOffset

                canvas.drawText(valueText, valueTextX, valueTextOffsetY, hintPaint)

                canvas.drawText(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    valueTextX + valueTextWidth / 16f, -viewHeight / 6f, unitPaint
                )

                canvas.drawText(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    xOffset,
                    viewHeight / 1.7f, smallTextPaint
                )
                alpha?.let {
                    smallTextPaint.alpha = 255
                    unitPaint.alpha = 255
                    hintPaint.alpha = 255
                }
            }
        }
    }

    /**
     * Runs the panel carousel. While holding, the current panel is drawn still and tickCounter
     * decides when to move on. Otherwise the transition depends on whether the current panel and
     * the next one are STATE_SIX.
     */
    private fun drawByState(
        canvas: Canvas,
        currentTime: Long
    ) {
        val isCharging = this.isCharging
        if (isHoldingState) {
            if (isCharging) {
                drawLottieState(
                    currentLoopState,
                    canvas,
                    1f
                )
                canvas.translate(
                    ballRadius.toFloat(),
                    ballRadius.toFloat()
                )
            } else {
                drawBallLayer(
                    canvas,
                    currentTime
                )

                drawStateText(
                    currentLoopState,
                    canvas,
                    0f,
                    ringRadius
                )
            }

            // After loopInterval: if no other panel was found before, look again, and keep holding
            // with a fresh timer while there is still none. Otherwise the transition begins on the
            // next frame.
            if (tickCounter(currentTime)) {
                if (isLoopAtEnd) {
                    isHoldingState = !advanceLoopToNext()
                    if (isHoldingState) {
                        resetTimer()
                    }
                } else {
                    isHoldingState = false
                }
            }
        } else {
            val isFinalState = this.isFinalState

            // Leaving STATE_SIX, the next panel fades in over fadeAnimator; at fraction 0.5 it is
            // drawn at alpha 127. On the frame the fade finishes, the panel is drawn opaque, the
            // carousel advances and holding resumes.
            if (isCharging && !isFinalState) {
                if (fadeAnimator.isFinished(currentTime)) {
                    drawBallLayer(
                        canvas,
                        currentTime
                    )

                    drawStateText(
                        chargingLoopValue,
                        canvas,
                        0f,
                        ringRadius
                    )

                    fadeAnimator.reset()
                    advanceLoopToNext()
                    isHoldingState = true
                } else {
                    val alpha = (fadeAnimator.getFraction(currentTime).toFloat() * 255).toInt()
                    bitmapPaint.alpha = alpha
                    drawBallLayer(
                        canvas,
                        currentTime,
                        bitmapPaint
                    )

                    drawStateText(
                        chargingLoopValue,
                        canvas,
                        0f,
                        ringRadius,
                        alpha
                    )
                }
            } else if (!isCharging && isFinalState) {
                // Entering STATE_SIX, the current panel first fades out and then the second Lottie
                // timer starts. While the timer runs, the animation plays at its fraction; when it
                // ends, the last frame is drawn, the carousel advances and holding resumes.
                if (!secondLottieTimer.isRunning) {
                    if (fadeAnimator.isFinished(currentTime)) {
                        fadeAnimator.reset()
                        secondLottieTimer.isRunning = true
                    } else {
                        val alpha = ((1 - fadeAnimator.getFraction(currentTime).toFloat()) * 255).toInt()
                        bitmapPaint.alpha = alpha
                        drawBallLayer(
                            canvas,
                            currentTime,
                            bitmapPaint
                        )
                        drawStateText(
                            currentLoopState,
                            canvas,
                            0f,
                            ringRadius,
                            alpha
                        )
                    }
                } else if (secondLottieTimer.isFinished(currentTime)) {
                    drawLottieState(
                        chargingLoopValue,
                        canvas,
                        1f
                    )

                    advanceLoopToNext()
                    secondLottieTimer.reset()
                    secondLottieTimer.isRunning = false
                    isHoldingState = true
                } else {
                    if (secondLottieTimer.getCurrentFraction() == 0f) { //效果第一次执行时候刷新文案
                        displayText = chargeTicks.toString()
                    }

                    val state = chargingLoopValue
                    val fraction = secondLottieTimer.getFraction(currentTime)

                    drawLottieState(
                        state,
                        canvas,
                        fraction.toFloat()
                    )
                }
            } else if (!isCharging && !isFinalState) {
                // Text to text: the ball stays in place while the current text moves left by
                // slideOutAnimator's value, and the next text is drawn at 2 * ringRadius minus
                // slideInAnimator's value.
                drawBallLayer(
                    canvas,
                    currentTime
                )

                if (slideInAnimator.isFinished(currentTime)) {
                    drawStateText(
                        chargingLoopValue,
                        canvas,
                        0f, ringRadius
                    )

                    advanceLoopToNext()
                    slideOutAnimator.reset()
                    slideInAnimator.reset()

                    isHoldingState = true
                } else {
                    drawStateText(
                        currentLoopState,
                        canvas,
                        -slideOutAnimator.getValue(currentTime),
                        ringRadius
                    )

                    drawStateText(
                        chargingLoopValue,
                        canvas,
                        ringRadius * 2 - slideInAnimator.getValue(currentTime),
                        ringRadius
                    )
                }
            }
        }
    }

    /**
     * Only STATE_SIX draws anything. The Lottie drawable's bounds start at (0, 0), so the canvas
     * is shifted by the ball radius to centre it on the origin and shifted back afterwards.
     */
    private fun drawLottieState(
        newChargingLoopValue: Int,
        canvas: Canvas,
        fraction: Float
    ) {
        if (newChargingLoopValue == STATE_SIX) {
            if (secondLottieDrawable.getProgress() != fraction) {
                secondLottieDrawable.setProgress(fraction)
            }

            canvas.translate(
                -ballRadius.toFloat(),
                -ballRadius.toFloat()
            )
            secondLottieDrawable.draw(canvas)
            canvas.translate(
                ballRadius.toFloat(),
                ballRadius.toFloat()
            )
            // displayText fades in between fractions 0.17 and 0.25 and stays opaque after that; at
            // 0.21 its alpha is 127.
            if (fraction >= 0.17f) {
                val textAlpha = if (fraction <= 0.25f) {
                    (255 * (fraction - 0.17f) / 0.08f).toInt()
                } else {
                    255
                }
                lottieTextPaint.alpha = textAlpha

                canvas.drawText(
                    displayText,
                    0f,
                    ballRadius - lottieTextOffset, lottieTextPaint
                )
            }
        }
    }

    // 进度条 圆圈
    private fun drawProgressArc(
        canvas: Canvas,
        ballPosX: Int,
        ballPosY: Int,
        currentTime: Long
    ) {
        // Draws the charge progress arc clockwise from 12 o'clock. The sweep is 360 times the last
        // stored duration, plus the time since the start while charging with a known start,
        // divided by 176000 ms and capped at 360. For example, 44000 ms with nothing added gives
        // 90°.
        val state = currentState
        val charging = state != null && state.isCharging
        var elapsed = 0L
        if (charging && chargeStartTime > 0L) {
            elapsed = System.currentTimeMillis() - chargeStartTime
        }
        chargeElapsed = elapsed

        progressSweepAngle =
            ((360 * (lastTickTime + elapsed)).toFloat() / fullCycleDuration).coerceAtMost(360f)
        canvas.drawArc(
            ballPosX - progressRadius, ballPosY - progressRadius,
            ballPosX + progressRadius, ballPosY + progressRadius, -90f,
            progressSweepAngle, false, progressPaint
        )

        val game = currentState
        // The orbit icon and reward popups appear only while charging and outside the final state.
        if (game != null && game.isCharging && !isFinalStateShown) {
            drawOrbitRing(
                progressSweepAngle, ballPosX,
                progressRadius, ballPosY,
                canvas,
                currentTime
            )
            // Once the counter reaches rewardStep and more than rewardStep ticks have passed, the
            // popup animator restarts, its first frame is drawn and the counter empties. Later
            // frames keep drawing the popup until drawRedPocketFloat stops the animator.
            if (rewardTickCounter >= rewardStep && chargeTicks.toInt() > rewardStep) {
                rewardPopupAnimator.reset()
                rewardPopupAnimator.isRunning = true
                drawRedPocketFloat(
                    canvas,
                    ballPosX,
                    ballPosY,
                    currentTime
                )
                rewardTickCounter = 0
            } else if (rewardPopupAnimator.isRunning) {
                drawRedPocketFloat(
                    canvas,
                    ballPosX,
                    ballPosY,
                    currentTime
                )
            }
        }
    }

    /**
     * The top image fades in first, then switches to a bouncing loop once the fade finishes.
     */
    private fun drawTopImage(canvas: Canvas, ballPosX: Int, ballPosY: Int, currentTime: Long) {
        val bitmap = topBitmap ?: return

        if (topImageFadeAnimator.isRunning && topImageFadeAnimator.isFinished(currentTime)) {
            topImageFadeAnimator.isRunning = false
            topImageFadeAnimator.reset()
            topImageBounceAnimator.isRunning = true
        }

        var offset = 0f
        if (topImageFadeAnimator.isRunning) {
            bitmapPaint.alpha = (topImageFadeAnimator.getFraction(currentTime).toFloat() * 255).toInt()
        } else if (topImageBounceAnimator.isRunning) {
            bitmapPaint.alpha = 255
            val piRadio = topImageBounceAnimator.getCycleFraction(currentTime).toFloat()
            // The bounce offset over each cycle is topImageBounce above rest at 0.25, back at rest
            // at 0.5, the same distance below at 0.75, and back at 1. A cycle fraction of 0.125
            // gives half the distance up, and 0.6 gives 0.4 of it down.
            offset = if (piRadio <= 0.25f) {
                -piRadio / 0.25f * topImageBounce
            } else if (piRadio <= 0.5f) {
                -(1 - (piRadio - 0.25f) / 0.25f) * topImageBounce
            } else if (piRadio > 0.75f) {
                (1 - (piRadio - 0.75f) / 0.25f) * topImageBounce
            } else {
                (piRadio - 0.5f) / 0.25f * topImageBounce
            }
        }

        // Centred horizontally on the ball and vertically on its top edge, plus the bounce offset.
        topImageLeft = ballPosX - topImageWidth / 2f
        topImageTop = (ballPosY - ballRadius).toFloat() - topImageHeight / 2f + offset

        topImageRect.set(
            topImageLeft,
            topImageTop,
            topImageWidth + topImageLeft,
            topImageHeight + topImageTop
        )
        canvas.drawBitmap(
            bitmap, null,
            topImageRect, bitmapPaint
        )
    }

    /**
     * 绘制小球
     */
    private fun drawBallLayer(
        canvas: Canvas,
        currentTime: Long,
        paint: Paint? = null
    ) {
        // 小球背景图
        getRingBitmap()?.let {
            // Draws the ring background and then the wave and bubbles, all around the origin.
            // paint is null for opaque drawing, or bitmapPaint during fades.
            canvas.drawBitmap(it, null, ringRect, paint)
        }

        getProgressBitmap()?.let {
            // A ringSize-wide window of the wave bitmap, shifted by the scroll offset, is drawn
            // across the ring's width with its top at ringRadius minus the water height. With
            // ringRadius 66 and a height of 70, the top is at -4. The circular clip set in onDraw
            // cuts it to the ring.
            waveSrcLeft = getRingOffset(currentTime)
            waveSrcRight = ringSize + waveSrcLeft
            waveSrcRect.set(
                waveSrcLeft,
                waveSrcTop, waveSrcRight,
                waveSrcBottom
            )

            waveTop = ringRadius - getBallOffset(currentTime)
            waveBottom = waveHeight + waveTop

            waveDstRect.set(
                waveDstLeft,
                waveTop,
                waveDstRight, waveBottom
            )

            canvas.drawBitmap(it, waveSrcRect, waveDstRect, paint)

            // Bubbles appear only while charging. Each particle is advanced by the frame time and
            // drawn only while it is below the wave top plus waveBubbleMargin. Its alpha rises to
            // 255 at progress 0.5 and falls back, so progress 0.25 gives 127.
            if (hasRewardBall) {
                bubbleProgress = bubbleAnimator.getCycleFraction(currentTime).toFloat()
                for (particle in particles) {
                    particle.update(currentTime)
                    if (particle.currentY() > waveTop + waveBubbleMargin) {
                        val progress = particle.progress
                        var alpha = 255
                        if (progress < 0.5) {
                            alpha = (255 * progress / 0.5f).toInt()
                        } else if (progress > 0.5) {
                            alpha = (255 * (1 - (progress - 0.5f) / 0.5f)).toInt()
                        }
                        bubblePaint.alpha = alpha
                        canvas.drawOval(
                            particle.currentX(),
                            particle.currentY(),
                            particle.currentX() + bubbleSize,
                            bubbleSize + particle.currentY(), bubblePaint
                        )
                    }
                }
            }
        }
    }

    /**
     * Green while there is no state or while charging. Otherwise the integer percent 100 * level /
     * scale picks the colour, so level 45 of 100 is yellow and 19 of 100 is red.
     */
    private fun getRingBitmap(): Bitmap? {
        val model = currentState
        return when {
            model == null -> ringGreenBitmap
            // 充电时候的无限滚屏绿水桶
            model.isCharging -> ringGreenBitmap
            else -> {
                val calcProgress = 100 * model.level / model.scale

                when {
                    calcProgress >= highLevelPercent -> {
                        ringGreenBitmap
                    }

                    calcProgress >= midLevelPercent -> {
                        ringYellowBitmap
                    }

                    else -> {
                        ringRedBitmap
                    }
                }
            }
        }
    }

    /**
     * Same colour rule as getRingBitmap, applied to the wave bitmaps, so the ring and the wave
     * always match.
     */
    private fun getProgressBitmap(): Bitmap? {
        val model = currentState
        return when {
            model == null -> waveGreenBitmap
            // 充电时候的无限滚屏绿水圆圈
            model.isCharging -> waveGreenBitmap
            else -> {
                val calcProgress = 100 * model.level / model.scale
                when {
                    calcProgress >= highLevelPercent -> {
                        waveGreenBitmap
                    }

                    calcProgress >= midLevelPercent -> {
                        waveYellowBitmap
                    }

                    else -> {
                        waveRedBitmap
                    }
                }
            }

        }
    }

    /**
     * Locked together with the tick handler, so counters and the final-state flag cannot change
     * mid-frame. It draws the base circles, then either the final-state Lottie or the clipped ball
     * content, then the highlight, the progress arc when playing is enabled, and the final-state
     * top and bottom images.
     */
    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        frameInterval = if (lastDrawTime != 0L) System.currentTimeMillis() - lastDrawTime else 0L

        // 绘制基础ball
        canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), ballRadius.toFloat(), outerPaint)
        canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), ringRadius.toFloat(), innerPaint)

        if (isFinalStateShown) {
            // The final-state ring plays at lottieTimer's fraction, with its top-left moved to the
            // ball's top-left.
            val ringFrame = lottieTimer.getFraction(frameInterval)
            lottieDrawable.setProgress(ringFrame.toFloat())
            canvas.save()
            canvas.translate(
                (centerX - ballRadius).toFloat(),
                (centerY - ballRadius).toFloat()
            )

            lottieDrawable.draw(canvas)
            canvas.restore()
        } else {
            val game = currentState
            // Nothing inside the ring is drawn until the first state arrives.
            if (game != null) {
                canvas.save()
                canvas.translate(centerX.toFloat(), centerY.toFloat())
                canvas.clipPath(clipPath)
                // While charging, a full battery shows a fixed two-line message over the ball;
                // otherwise the carousel runs.
                if (hasRewardBall) {

                    if (game.isFull()) {
                        drawBallLayer(
                            canvas,
                            frameInterval
                        )
                        canvas.drawText(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            0f, -ringRadius / 8f, mediumCenterPaint
                        )
                        canvas.drawText(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            0f, ringRadius / 2.5f, mediumCenterPaint
                        )
                    } else {
                        drawByState(canvas, frameInterval)
                    }
                } else {

                    // While discharging at 20% or more, the carousel runs. Below that, the ball
                    // shows the battery texts without rotating, laid out like STATE_FOUR; for
                    // example, 19 of 100 gives 0.19 and takes this branch.
                    val calcProgress = game.level.toFloat() / game.scale
                    if (calcProgress >= 0.2f) {
                        drawByState(canvas, frameInterval)
                    } else {
                        drawBallLayer(
                            canvas,
                            frameInterval
                        )

                        batteryTextHighlighted =
                            batteryTexts[0] == StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        if (batteryTextHighlighted) {
                            titleTextY = -ringRadius / 5f
                            mainTextY = ringRadius / 2.2f
                        } else {
                            titleTextY = -ringRadius / 2.5f
                            mainTextY = ringRadius / 2.5f
                        }

                        canvas.drawText(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0f, titleTextY, smallTextPaint
                        )

                        if (batteryTexts[0].isNotEmpty()) {
                            val paint = if (batteryTextHighlighted) mediumCenterPaint else largeCenterPaint
                            canvas.drawText(batteryTexts[0], 0f, mainTextY, paint)
                        }
                        if (batteryTexts[1].isNotEmpty()) {
                            canvas.drawText(
                                batteryTexts[1], 0f,
                                ringRadius * 0.8f, smallTextPaint
                            )
                        }
                    }
                }
                canvas.restore()
            }
        }

        // 绘制左上角小球背景
        highlightBitmap?.let {
            highlightLeft = centerX - ballRadius + highlightOffsetX
            highlightTop = centerY - ballRadius + highlightOffsetY
            highlightRect.set(highlightLeft, highlightTop, highlightWidth + highlightLeft, highlightHeight + highlightTop)
            canvas.drawBitmap(it, null, highlightRect, null)
        }

        //绘制进度绿色圈 红包
        if (isPlayingEnabled()) {
            drawProgressArc(
                canvas,
                centerX,
                centerY,
                frameInterval
            )
        }

        if (isFinalStateShown) {
            drawTopImage(canvas, centerX, centerY, frameInterval)
            drawBottomImage(canvas, centerX, centerY, frameInterval)
        }

        // Taken after drawing, so the next interval also counts the time spent drawing this frame.
        lastDrawTime = System.currentTimeMillis()
    }
}
