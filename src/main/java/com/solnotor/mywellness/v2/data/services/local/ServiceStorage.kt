/*
 * Keeps services and their staff in a separate Realm database and reads them back. Each method
 * opens its own Realm instance from the shared configuration and closes it through use, so no
 * instance stays open between calls. Reads build new Service or ServiceStaff objects from the
 * query results before the instance closes. Staff replacement and upsert read the stored rows
 * first, then delete them, then copy the stored id onto the incoming objects before saving.
 * Capacity updates follow the same pattern: read the staff, compute capacity from service items,
 * then save.
 */
package com.solnotor.mywellness.v2.data.services.local

import com.solnotor.mywellness.remote.api.model.service.ServiceItem
import com.solnotor.mywellness.util.extensions.services.capacity.calculateTotalCapacity
import com.solnotor.mywellness.v2.data.services.local.model.Service
import com.solnotor.mywellness.v2.data.services.local.model.ServiceInfo
import com.solnotor.mywellness.v2.data.services.local.model.ServiceLocation
import com.solnotor.mywellness.v2.data.services.local.model.ServiceResource
import com.solnotor.mywellness.v2.data.services.local.model.ServiceStaff
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.Sort
import io.realm.annotations.RealmModule
import java.util.Date

class ServiceStorage {

    /**
     * A schema change wipes this database instead of migrating it. The name gives it its own file,
     * and the module limits it to the five classes listed at the bottom.
     */
    private val realmConfig = RealmConfiguration.Builder()
            .deleteRealmIfMigrationNeeded()
            .modules(ServiceStorageRealm())
            .name("ServiceStorage")
            .schemaVersion(1)
            .build()

    fun saveServices(services: List<Service>) {
        // copyToRealmOrUpdate matches rows by primary key. A service whose key is already stored
        // is overwritten, not duplicated.
        Realm.getInstance(realmConfig).use { it.executeTransaction { transaction -> transaction.copyToRealmOrUpdate(services) } }
    }

    fun saveService(service: Service) {
        Realm.getInstance(realmConfig).use { it.executeTransaction { transaction -> transaction.copyToRealmOrUpdate(service) } }
    }

    /**
     * Returns only services that belong to the facility and whose id is in the filter, sorted by
     * name.
     */
    fun findServices(facilityId: String, serviceFilterIds: Array<String>): List<Service> = Realm.getInstance(realmConfig).use { realm ->
        return@use realm
                .where(Service::class.java)
                .equalTo("facilityId", facilityId)
                .`in`("id", serviceFilterIds)
                .sort("name", Sort.ASCENDING)
                .findAll()
                .map { Service(it) }
    }

    /**
     * Returns null when no service has this id.
     */
    fun findService(serviceId: String): Service? = Realm.getInstance(realmConfig).use { realm ->
        return@use realm
                .where(Service::class.java)
                .equalTo("id", serviceId)
                .findFirst()
                ?.let { Service(it) }
    }

    fun saveStaffList(serviceStaff: List<ServiceStaff>) {
        Realm.getInstance(realmConfig).use { it.executeTransaction { transaction -> transaction.copyToRealmOrUpdate(serviceStaff) } }
    }

    fun saveStaff(serviceStaff: ServiceStaff) {
        Realm.getInstance(realmConfig).use { it.executeTransaction { transaction -> transaction.copyToRealmOrUpdate(serviceStaff) } }
    }

    /**
     * Staff rows are keyed here by the facility, service and staffId triple, not by the id field.
     */
    fun findStaff(facilityId: String, serviceId: String, staffId: String): ServiceStaff? = Realm.getInstance(realmConfig).use { realm ->
        return@use realm
                .where(ServiceStaff::class.java)
                .equalTo("facilityId", facilityId)
                .equalTo("serviceId", serviceId)
                .equalTo("staffId", staffId)
                .findFirst()
                ?.let { ServiceStaff(it) }
    }

    fun findStaffList(facilityId: String, serviceId: String): List<ServiceStaff> = Realm.getInstance(realmConfig).use { realm ->
        return@use realm
                .where(ServiceStaff::class.java)
                .equalTo("facilityId", facilityId)
                .equalTo("serviceId", serviceId)
                .sort("displayFullName", Sort.ASCENDING)
                .findAll()
                .map { ServiceStaff(it) }
    }

    /**
     * Does the same lookup as findStaff, then drops the result if it is not valid on the date. A
     * null result therefore means either that the row is missing or that it is not valid on that
     * date.
     */
    fun findValidStaff(facilityId: String, serviceId: String, date: Date, staffId: String): ServiceStaff? = Realm.getInstance(realmConfig).use { realm ->
        return@use realm
                .where(ServiceStaff::class.java)
                .equalTo("facilityId", facilityId)
                .equalTo("serviceId", serviceId)
                .equalTo("staffId", staffId)
                .findFirst()
                ?.let { ServiceStaff(it) }
                ?.takeIf { it.isValidOn(date) }
    }

    /**
     * The validity filter runs after sorting, so the list stays in name order.
     */
    fun findValidStaffList(facilityId: String, serviceId: String, date: Date): List<ServiceStaff> = Realm.getInstance(realmConfig).use { realm ->
        return@use realm
                .where(ServiceStaff::class.java)
                .equalTo("facilityId", facilityId)
                .equalTo("serviceId", serviceId)
                .sort("displayFullName", Sort.ASCENDING)
                .findAll()
                .map { ServiceStaff(it) }
                .filter { it.isValidOn(date) }
    }

    /**
     * The stored list must be read before deleteStaffForService, or there would be no old ids left
     * to copy. Incoming staff with no stored match keep whatever id they already carry.
     */
    fun replaceStaff(facilityId: String, serviceId: String, serviceStaff: List<ServiceStaff>) {
        // keep the original ids of the stored staff and assign them to the new elements
        val oldStaffList = findStaffList(facilityId, serviceId)
        deleteStaffForService(facilityId, serviceId)
        serviceStaff.forEach { staff -> oldStaffList.find { staff.staffId == it.staffId }?.let { staff.id = it.id } }
        saveStaffList(serviceStaff)
    }

    /**
     * When nothing is stored for this staffId, the element is saved with its own id and nothing is
     * deleted.
     */
    fun upsertStaff(facilityId: String, serviceId: String, serviceStaff: ServiceStaff) {
        // keep the original id of the stored staff and assign it to the new element
        findStaff(facilityId, serviceId, serviceStaff.staffId)?.let {
            deleteStaff(facilityId, serviceId, serviceStaff.staffId)
            serviceStaff.id = it.id
        }
        saveStaffList(listOf(serviceStaff))
    }

    /**
     * Does nothing if the staff member is not stored. Capacity is computed from the whole item
     * list, with no filtering by staffIds.
     */
    fun updateStaffCapacity(facilityId: String, serviceId: String, item: List<ServiceItem>, minutes: Int, staffId: String) {
        findStaff(facilityId, serviceId, staffId)?.let { staff ->
            staff.updateCapacity(minutes, item.calculateTotalCapacity(minutes))
            saveStaff(staff)
        }
    }

    /**
     * Each staff member gets capacity only from items whose staffIds contain its staffId; an item
     * with null staffIds counts for no one. Example: item A has staffIds [s1] and item B has null,
     * so s1 is computed from [A] and s2 from an empty list.
     */
    fun updateAllStaffCapacity(facilityId: String, serviceId: String, item: List<ServiceItem>, minutes: Int) {
        findStaffList(facilityId, serviceId).onEach { staff ->
            staff.updateCapacity(minutes, item.filter { it.staffIds?.contains(staff.staffId) ?: false }.calculateTotalCapacity(minutes))
        }.also {
            saveStaffList(it)
        }
    }

    /**
     * Deletes every object in this named database only.
     */
    fun clearAll() {
        Realm.getInstance(realmConfig).use { it.executeTransaction { it.deleteAll() } }
    }

    /**
     * Removes every staff row for the service in a single transaction.
     */
    private fun deleteStaffForService(facilityId: String, serviceId: String) {
        Realm.getInstance(realmConfig).use { it.executeTransaction { transaction ->
            transaction
                    .where(ServiceStaff::class.java)
                    .equalTo("facilityId", facilityId)
                    .equalTo("serviceId", serviceId)
                    .findAll()
                    .deleteAllFromRealm() }
        }
    }

    private fun deleteStaff(facilityId: String, serviceId: String, staffId: String) {
        Realm.getInstance(realmConfig).use { it.executeTransaction { transaction ->
            transaction
                    .where(ServiceStaff::class.java)
                    .equalTo("facilityId", facilityId)
                    .equalTo("serviceId", serviceId)
                    .equalTo("staffId", staffId)
                    .findAll()
                    .deleteAllFromRealm() }
        }
    }

    /**
     * library = true marks this module as a library module, and it lists only these classes for
     * the configuration above.
     */
    @RealmModule(classes = [
        ServiceStaff::class,
        Service::class,
        ServiceInfo::class,
        ServiceResource::class,
        ServiceLocation::class], library = true)
    private class ServiceStorageRealm
}
