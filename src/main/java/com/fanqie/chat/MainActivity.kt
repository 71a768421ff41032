/*
 * Hosts HomeFragment as the whole content of the launcher screen.
 */
package com.fanqie.chat

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quararen.audioliving.fragment.HomeFragment

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores HomeFragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment.newInstance()).commit()
        }
    }
}
