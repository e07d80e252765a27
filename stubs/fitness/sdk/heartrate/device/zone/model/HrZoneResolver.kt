// Stand-in for the maker's BLE heart-rate library: the same resolver under its second package.
package fitness.sdk.heartrate.device.zone.model

typealias HrZoneResolver = device.heartrate.bluetooth.sensor.core.zones.HrZoneResolver
