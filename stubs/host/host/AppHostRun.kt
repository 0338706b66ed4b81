// Starts the stub API server and the app in its host, as the README's start command: the
// launcher activity is launched as Android would, and the screen it reaches is printed (with a
// screenshot in target/screen.png).
package host

import android.graphics.Bitmap
import android.graphics.Canvas
import com.bralarex.freevpns.ui.CoreActivity
import com.bralarex.freevpns.ui.SplashActivity
import java.io.File
import java.nio.file.Paths
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubApiServer

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnBuilder::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHostRun {
    @Test
    fun run() {
        val server = StubApiServer(Paths.get("stubs/data")).start()
        try {
            Host.setUp(server.url())
            Host.launch(SplashActivity::class.java)
            Host.runUntil(60000) { Host.top() is CoreActivity }
            Host.runUntil(2000) { false }
            val screen = Host.top()!!
            println("Screen reached: ${screen.javaClass.simpleName}")
            val root = screen.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: target/screen.png")
        } finally {
            Host.tearDown()
            server.stop()
        }
    }
}
