package com.solnotor.mywellness.api.service.rest.client.operation.response

// Results of the ApiService operations. No code implements or calls ApiService, so they hold no
// fields.
class AccountSettingsResponse
class AchievementPageResponse
class ActivityPageResponse
class BodyPartPageResponse
class ClassDetailResponse
class ClassPageResponse
class EquipmentDetailResponse
class EquipmentListResponse
class ExerciseDetailResponse
class ExercisePageResponse
class FacilityDetailResponse
class FacilityListResponse
class FavoritePageResponse
class LoginTokenResponse
class LogoutResponse
class ProgramPageResponse
class SessionEndResponse
class SessionStartResponse
class SessionStateResponse
class UserProfileResponse
class WorkoutPageResponse
