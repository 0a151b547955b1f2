/*
 * Hosts four tab fragments in one container and switches between them by hiding the shown fragment
 * and showing or adding the chosen one, while the bottom bar's icons and label colours are swapped
 * to match. The field currentIndex is shared by the switch and the bottom-bar update: it must
 * still hold the old tab when the bar is recoloured and is only then moved to the new tab.
 * onCreate inflates the binding, runs initView to add the home fragment and wire the tab clicks,
 * then opens the mine tab when HawkKeys.backMine is 3. The find tab starts an activity instead of
 * switching fragments, picked by whether a saved token exists. Two back presses within 1500 ms
 * finish the activity and end the process.
 */
package cn.jaldavik.system.main

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cn.jaldavik.system.R
import cn.jaldavik.system.activity.LoginActivity
import cn.jaldavik.system.activity.UxWebActivity
import cn.jaldavik.system.base.BaseActivity
import cn.jaldavik.system.common.HawkKeys
import cn.jaldavik.system.databinding.ActivityMainBinding
import cn.jaldavik.system.util.Toasty
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

class MainActivity : BaseActivity() {

    /**
     * Assigned in onCreate before initView runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityMainBinding

    /**
     * Index into fragmentArray of the fragment now shown; it starts at 0 to match the home
     * fragment that initView adds.
     */
    private var currentIndex = 0

    /**
     * Lazy, so each fragment is built once and the same instances are reused on every switch.
     * Index order 0 to 3 must agree with onTabClick and changeBottomTabView.
     */
    private val fragmentArray by lazy {
        arrayOf<Fragment>(
                HomeFrag(),
                TaskFrag(),
                InformationFrag(),
                MineFrag()
        )
    }

    /**
     * Repeat clicks on the shown tab do nothing. Going from 0 to 3 the first time hides HomeFrag,
     * then adds MineFrag to frameLayout and shows it; later switches to 3 find it already added
     * and only show it. Fragments are hidden, never removed, so they keep their views.
     */
    private fun changeFragmentByIndex(index: Int) {
        if (index != currentIndex) {
            val transaction = supportFragmentManager.beginTransaction()
            val fragment = fragmentArray[index]
            transaction.hide(fragmentArray[currentIndex])
            if (fragment.isAdded) {
                transaction.show(fragment)
            } else {
                transaction.add(R.id.frameLayout, fragment)
                transaction.show(fragment)
            }
            // Unlike commit, this does not throw if the activity's state was already saved; the
            // change can then be lost on restore.
            transaction.commitAllowingStateLoss()

            // Must come before currentIndex is updated, because the old value tells which tab to
            // dim.
            changeBottomTabView(index, currentIndex)
            currentIndex = index
        }
    }

    /**
     * The parameter currentIndex shadows the field and holds the newly chosen tab. An index
     * outside 0..3 matches no branch and leaves the views unchanged.
     */
    private fun changeBottomTabView(currentIndex: Int, lastIndex: Int) {
        when (currentIndex) {
            0 -> {
                binding.tabParkIcon.setImageResource(R.mipmap.home_active)
                binding.tabParkText.setTextColor(ContextCompat.getColor(this, R.color.main_color))
            }
            1 -> {
                binding.tabFindIcon.setImageResource(R.mipmap.youxin)
                binding.tabFindText.setTextColor(ContextCompat.getColor(this, R.color.main_color))
            }
            2 -> {
                binding.tabChatIcon.setImageResource(R.mipmap.information_active)
                binding.tabChatText.setTextColor(ContextCompat.getColor(this, R.color.main_color))
            }
            3 -> {
                binding.tabMineIcon.setImageResource(R.mipmap.mine_active)
                binding.tabMineText.setTextColor(ContextCompat.getColor(this, R.color.main_color))
            }
        }

        when (lastIndex) {
            0 -> {
                binding.tabParkIcon.setImageResource(R.mipmap.home)
                binding.tabParkText.setTextColor(ContextCompat.getColor(this, R.color.text_black))
            }
            1 -> {
                binding.tabFindIcon.setImageResource(R.mipmap.youxin)
                binding.tabFindText.setTextColor(ContextCompat.getColor(this, R.color.text_black))
            }
            2 -> {
                binding.tabChatIcon.setImageResource(R.mipmap.information)
                binding.tabChatText.setTextColor(ContextCompat.getColor(this, R.color.text_black))
            }
            3 -> {
                binding.tabMineIcon.setImageResource(R.mipmap.mine)
                binding.tabMineText.setTextColor(ContextCompat.getColor(this, R.color.text_black))
            }
        }
    }

    private fun initView() {
        // Only the home fragment is added up front, matching currentIndex 0 and the highlighted
        // home tab below. Tab fragments the fragment manager restored after a recreation are
        // removed, so none stays shown under the new ones.
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.filter { it.id == R.id.frameLayout }.forEach { transaction.remove(it) }
        transaction.add(R.id.frameLayout, fragmentArray[0]).show(fragmentArray[0]).commitAllowingStateLoss()

        binding.tabParkIcon.setImageResource(R.mipmap.home_active)
        binding.tabParkText.setTextColor(ContextCompat.getColor(this, R.color.main_color))

        binding.tabParkLayout.setOnClickListener { onTabClick(it) }
        binding.tabFindLayout.setOnClickListener {
            // When the token prefs file is absent from the app's data dir, login starts without
            // reading any preference.
            val tokenFile = File(applicationInfo.dataDir + "/shared_prefs/token.xml")
            if (tokenFile.exists()) {
                val sharedPreferences = getSharedPreferences("token", MODE_PRIVATE)
                // getString returns the given default when the key is missing, so a missing key
                // and a stored empty value both lead to login.
                val token = sharedPreferences.getString("token", "")
                if(token != ""){
                    startActivity(Intent(this, UxWebActivity::class.java))
                }else{
                    startActivity(Intent(this,LoginActivity::class.java))
                }
            } else {
                startActivity(Intent(this,LoginActivity::class.java))
            }
        }
        binding.tabChatLayout.setOnClickListener { onTabClick(it) }
        binding.tabMineLayout.setOnClickListener { onTabClick(it) }
    }



    /**
     * Only GifDrawable results are put on the view. Other drawables, failed loads and cleared
     * loads leave the view's current image as it is.
     */
    private fun loadActiveIcon(view: ImageView, @DrawableRes resourceId: Int) {
        Glide.with(this).load(resourceId).into(object : CustomViewTarget<ImageView, Drawable>(view) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // Play an animated icon a single time
                if (resource is GifDrawable) {
                    resource.setLoopCount(1)
                    view.setImageDrawable(resource)
                    resource.start()
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
            }

            override fun onResourceCleared(placeholder: Drawable?) {
            }
        })
    }

    private fun showMineTab() {
        changeFragmentByIndex(3)
        // Reset so that a later onCreate stays on the home tab; this happens even when tab 3 was
        // already shown.
        HawkKeys.backMine = 0
    }

    /**
     * Starts at 0, so the first press is always far more than 1500 ms after it and only shows the
     * toast.
     */
    private var lastBackKeyDownTick: Long = 0


    override fun onBackPressed() {
        val currentTick = System.currentTimeMillis()
        // A second press 1000 ms after the first exits. A second press 2000 ms after the first
        // becomes the new first press and shows the toast again.
        if (currentTick - lastBackKeyDownTick > MAX_DOUBLE_BACK_DURATION) {
            lastBackKeyDownTick = currentTick
            Toasty.show("再按一次退出应用")
        } else {
            try {
                finish()
                // finish alone would only close this activity. System.exit then ends the whole
                // process.
                System.exit(0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Any id not listed, tabParkLayout included, maps to the home tab at index 0.
     */
    private fun onTabClick(view: View) {
        val index = when (view.id) {
            R.id.tabFindLayout -> 1
            R.id.tabChatLayout -> 2
            R.id.tabMineLayout -> 3
            else -> 0
        }
        changeFragmentByIndex(index)
    }

    /**
     * Window in milliseconds within which a second back press exits.
     */
    val MAX_DOUBLE_BACK_DURATION: Long = 1500

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        // initView runs first so the home fragment is added and highlighted before showMineTab switches
        // away from it.
        when (HawkKeys.backMine) {
            // Only the value 3 jumps to the mine tab. Any other value leaves the home tab shown.
            3 -> {
                showMineTab()
            }
        }
    }


}
