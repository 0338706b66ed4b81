// Stand-in for the OS side of VpnService.Builder under Robolectric: the String overloads need
// Android-only address parsing, and establish() has no tunnel device to open. It records what the
// app asked for and hands back one end of a pipe as the tunnel.
package host

import android.net.VpnService
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(VpnService.Builder::class)
class ShadowVpnBuilder {
    @RealObject
    private lateinit var builder: VpnService.Builder

    companion object {
        val addresses = mutableListOf<String>()
        val allowed = mutableListOf<String>()
        val disallowed = mutableListOf<String>()
        var establishCount = 0
        private val tunnelEnds = mutableListOf<ParcelFileDescriptor>()

        fun reset() {
            tunnelEnds.forEach { it.close() }
            tunnelEnds.clear()
            addresses.clear()
            allowed.clear()
            disallowed.clear()
            establishCount = 0
        }
    }

    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder {
        addresses.add("$address/$prefixLength")
        return builder
    }

    @Implementation
    fun addRoute(address: String, prefixLength: Int): VpnService.Builder = builder

    @Implementation
    fun addDnsServer(address: String): VpnService.Builder = builder

    @Implementation
    fun addAllowedApplication(packageName: String): VpnService.Builder {
        allowed.add(packageName)
        return builder
    }

    @Implementation
    fun addDisallowedApplication(packageName: String): VpnService.Builder {
        disallowed.add(packageName)
        return builder
    }

    @Implementation
    fun establish(): ParcelFileDescriptor {
        establishCount++
        val pipe = ParcelFileDescriptor.createPipe()
        tunnelEnds.add(pipe[1])
        return pipe[0]
    }
}
