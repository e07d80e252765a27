/*
 * Builds a GoogleMap backed by java.lang.reflect.Proxy delegates, so map code can run in unit
 * tests. Every proxy call is appended to calls as its method name plus its arguments, with
 * IObjectWrapper arguments unwrapped. Construction also passes proxies to static zza methods of
 * CameraUpdateFactory and BitmapDescriptorFactory, so camera updates built through the factory
 * come back as wrapped (name, arguments) pairs. Return values come from shared state: camera,
 * infoWindowShown and the options stored for each added marker. Any other call gets a neutral
 * default.
 */
package com.solnotor.mywellness.map

import android.graphics.Point
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.VisibleRegion
import java.lang.reflect.Proxy
import java.util.IdentityHashMap

/**
 * A GoogleMap whose renderer (the Play services delegates) is replaced by proxies that record each
 * call with its unwrapped arguments: camera updates come back as (factory method, arguments),
 * markers answer with the options they were added with.
 */
class FakeGoogleMap {
    /**
     * Calls from every proxy (map, factories, markers) in call order; nothing here clears it.
     */
    val calls = mutableListOf<Pair<String, List<Any?>>>()
    var camera: CameraPosition = CameraPosition(LatLng(44.0, 9.0), 10f, 0f, 0f)
    var infoWindowShown = false
    /**
     * Keyed by identity because markers are looked up by the proxy object itself, whose equals is
     * reference equality.
     */
    private val markerOptions = IdentityHashMap<Any, MarkerOptions>()
    val map: GoogleMap

    init {
        CameraUpdateFactory.zza(fake(ICameraUpdateFactoryDelegate::class.java))
        BitmapDescriptorFactory.zza(fake(com.google.android.gms.internal.maps.zze::class.java))
        map = GoogleMap(fake(IGoogleMapDelegate::class.java))
    }

    /**
     * Argument lists of every logged call with this method name, oldest first; empty when there
     * are none.
     */
    fun called(name: String) = calls.filter { it.first == name }.map { it.second }

    private fun <T> fake(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        val arguments = args.orEmpty().map { if (it is IObjectWrapper) ObjectWrapper.unwrap(it) else it }
        calls += method.name to arguments
        val returns = method.returnType
        when {
            // Equality is identity. Any boolean method whose single parameter is the proxy's own
            // type is also treated as equals.
            method.name == "equals" || (returns == Boolean::class.javaPrimitiveType && method.parameterTypes.singleOrNull() == type) -> proxy === args!![0]
            // An int method named zzj answers the same identity hash as hashCode.
            method.name == "hashCode" || (returns == Int::class.javaPrimitiveType && method.name == "zzj") -> System.identityHashCode(proxy)
            method.name == "toString" -> type.simpleName
            method.name == "getCameraPosition" -> camera
            method.name == "getPosition" -> markerOptions[proxy]?.position
            method.name == "getTitle" -> markerOptions[proxy]?.title
            method.name == "isInfoWindowShown" -> infoWindowShown
            // Covers latitudes -80 to 80 and longitudes -170 to 170, with the corners taken from
            // the bounds.
            method.name == "getVisibleRegion" -> LatLngBounds(LatLng(-80.0, -170.0), LatLng(80.0, 170.0)).let {
                VisibleRegion(it.southwest, it.southwest, it.northeast, it.northeast, it)
            }
            method.name == "toScreenLocation" -> ObjectWrapper.wrap(Point(0, 0))
            returns == LatLng::class.java -> LatLng(0.0, 0.0)
            // Any other call returning a wrapper gets a wrapped (method name, arguments) pair
            // back; tests read these out of moveCamera and animateCamera.
            returns == IObjectWrapper::class.java -> ObjectWrapper.wrap(method.name to arguments)
            // A result of interface type gets its own recording proxy. For addMarker the options
            // are stored against the new marker, so getPosition and getTitle can answer.
            returns.isInterface -> fake(returns).also { if (method.name == "addMarker") markerOptions[it] = args!![0] as MarkerOptions }
            // Remaining primitives answer false, 0 or 0f; anything else gets null.
            returns == Boolean::class.javaPrimitiveType -> false
            returns == Int::class.javaPrimitiveType -> 0
            returns == Float::class.javaPrimitiveType -> 0f
            else -> null
        }
    })
}
