/*
 * Fragment that slides an index bar in and out by animating its translationX between 0 (open) and
 * its width (closed). Scroll start opens it, scroll end and touch end close it after a delay, and
 * touching holds it open while index taps are forwarded to the parent gallery fragment. One
 * ObjectAnimator at a time is tracked in animation, and state moves through CLOSED, ANIM_OPEN,
 * OPEN, ANIM_CLOSE and TOUCH, with open and close transitions logged.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.index

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentIndexBarBinding
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectGalleryFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSharedViewModel
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSharedViewModelFactory

class IndexBarFragment : Fragment(), IndexView.EventHandler {
    private lateinit var binding: FragmentIndexBarBinding
    private lateinit var sharedVM: ProjectSharedViewModel

    /**
     * The running animator, or null once it ends or is cancelled; endAnimation acts only while
     * this is set.
     */
    private var animation: ObjectAnimator? = null
    private var offset = 0
    /**
     * Assigning the current value is ignored, so each open or close is logged once; the setter
     * reads sharedVM, so state must not change before onCreate.
     */
    private var state = DEFAULT_STATE
        set(value) {
            if (field == value) {
                return
            }
            field = value

            when (field) {
                State.OPEN -> {
                    appLogger.write("open_indexbar") {
                        put("project_id", sharedVM.projectID.value)
                        put("is_explicit", true)
                    }
                }
                State.CLOSED -> {
                    appLogger.write("close_indexbar") {
                        put("project_id", sharedVM.projectID.value)
                    }
                }
                else -> {
                    // do nothing
                }
            }
        }

    /**
     * Only gates opening on scroll start; closing still runs when false.
     */
    var isEnable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        offset = resources.getDimensionPixelSize(R.dimen.index_bar_width)
        // Scoped to the project navigation graph so the view model is shared across that graph.
        sharedVM = ViewModelProvider(
            findNavController().getViewModelStoreOwner(R.id.navgraph_project),
            ProjectSharedViewModelFactory()
        ).get(ProjectSharedViewModel::class.java)
    }

    /**
     * Creates and returns the view hierarchy associated with the fragment.
     *
     * Generated binding classes define the layout, so we can get the root view directly
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentIndexBarBinding.inflate(inflater, container, false)
        binding.indexBar.eventHandler = this

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        animation?.let {
            it.pause()
            // On pause a running animation is snapped: under halfway it returns to its start and
            // is cancelled, so state keeps its animating value and onResume closes the bar;
            // otherwise it jumps to its end and finishes.
            if (it.animatedFraction < 0.5) {
                it.setCurrentFraction(0f)
                it.cancel()
           } else {
                it.setCurrentFraction(1f)
                // fix to run animation end process
                it.resume()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Any state but CLOSED ends in a close animation.
        when(state) {
            State.CLOSED -> Unit
            else -> doCloseAnimation()
        }
    }

    fun onScrollEnd() {
        when(state) {
            State.OPEN -> doCloseAnimation()
            State.ANIM_OPEN -> {
                // While opening, the close is deferred to the end of the open animation instead of
                // interrupting it.
                animation?.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animator: Animator) {
                        doCloseAnimation()
                    }

                    override fun onAnimationCancel(animator: Animator) {
                    }

                    override fun onAnimationRepeat(animator: Animator) {
                    }

                    override fun onAnimationStart(animator: Animator) {
                    }
                })
            }
            else -> Unit
        }
    }

    fun onScrollStart() {
        if (!isEnable) {
            return
        }
        when(state) {
            State.CLOSED -> doOpenAnimation()
            // A pending or running close, including its 2 s start delay, is cancelled and the bar
            // reopens.
            State.ANIM_CLOSE -> {
                animation?.cancel()
                doOpenAnimation()
            }
            else -> Unit
        }
    }

    fun updateIndex(data: List<IndexItem>) {
        binding.indexBar.updateIndex(data)
    }

    /**
     * Index taps are forwarded to the parent gallery fragment; nothing happens without a parent.
     */
    override fun scrollTo(idx: Int) {
        (parentFragment as ProjectGalleryFragment?)?.scrollTo(idx)
    }

    override fun onTouchEnd() {
        doCloseAnimation()
    }

    override fun onTouchStart() {
        // TOUCH is set before cancelling, and a cancelled animator never reaches endAnimation with
        // animation set, so the bar stays open under the finger.
        state = State.TOUCH
        animation?.cancel()
    }

    private fun doCloseAnimation() {
        state = State.ANIM_CLOSE
        // The target is the closed position, offset right of the open position at 0, e.g. offset
        // 60 gives 60.
        val delta = offset.toFloat()
        startAnimation(makeAnimation(State.CLOSED, delta, ANIM_DELAY))
    }

    private fun doOpenAnimation() {
        state = State.ANIM_OPEN
        startAnimation(makeAnimation(State.OPEN))
    }

    private fun endAnimation(endState: State) {
        // Animator.cancel calls onAnimationCancel before onAnimationEnd, and the cancel listener
        // clears animation first, so only a normal finish applies endState.
        animation?.run {
            animation = null
            state = endState
        }
     }

    private fun startAnimation(anim: ObjectAnimator) {
        animation = anim
        anim.start()
    }

    /**
     * Builds an animator from the current translationX to trans, 0 meaning open, with two
     * listeners: one clears animation on cancel, the other applies endState on end.
     */
    private fun makeAnimation(
        endState: State,
        trans: Float = 0f,
        delay: Long = 0
    ) = ObjectAnimator.ofFloat(binding.indexBar, XTRANS, trans).apply {
        duration = ANIM_DURATION
        startDelay = delay
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationCancel(animator: Animator) {
                animation = null
            }
        })
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                endAnimation(endState)
            }

            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationCancel(animator: Animator) {
            }
        })
    }
}
