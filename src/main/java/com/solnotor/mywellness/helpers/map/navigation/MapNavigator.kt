/*
 * Names the maps NavigationLauncher as MapNavigator within this package.
 */
package com.solnotor.mywellness.helpers.map.navigation

typealias MapNavigator = com.solnotor.mywellness.support.maps.navigation.NavigationLauncher
