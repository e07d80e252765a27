package com.solnotor.mywellness.presentation.features.facility.clubtype.mapping

import android.content.Context
import com.solnotor.mywellness.R
import com.solnotor.mywellness.v2.data.user.local.entity.LocalFacility.ClubType

/** The finder's tab title of a club type name; an unknown name is its own title. */
fun getClubTypeTitle(context: Context, clubType: String): CharSequence = when (clubType) {
    ClubType.PrivateClub.name -> context.getString(R.string.club_type_private_club)
    ClubType.Club.name -> context.getString(R.string.club_type_club)
    ClubType.Studio.name -> context.getString(R.string.club_type_studio)
    ClubType.Hotel.name -> context.getString(R.string.club_type_hotel)
    else -> clubType
}

/** The club type whose tab title this is; null when none has it, as with no tab selected. */
fun getClubTypeFromTitle(context: Context, title: CharSequence?): ClubType? =
    ClubType.values().firstOrNull { getClubTypeTitle(context, it.name).toString() == title?.toString() }
