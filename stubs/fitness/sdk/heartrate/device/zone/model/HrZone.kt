// Stand-in for the maker's BLE heart-rate library: the same zone under its second package.
package fitness.sdk.heartrate.device.zone.model

typealias HrZone = device.heartrate.bluetooth.sensor.core.zones.HrZone
