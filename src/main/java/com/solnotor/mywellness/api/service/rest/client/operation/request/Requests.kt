package com.solnotor.mywellness.api.service.rest.client.operation.request

// Bodies of the ApiService operations. No code builds or sends one, so they hold no fields.
class AccountSettingsRequest
class AchievementPageRequest
class ActivityPageRequest
class BodyPartPageRequest
class ClassDetailRequest
class ClassPageRequest
class EquipmentDetailRequest
class EquipmentListRequest
class ExerciseDetailRequest
class ExercisePageRequest
class FacilityDetailRequest
class FacilityListRequest
class FavoritePageRequest
class LoginTokenRequest
class LogoutRequest
class ProgramPageRequest
class SessionEndRequest
class SessionStartRequest
class SessionStateRequest
class UserProfileRequest
class WorkoutPageRequest
