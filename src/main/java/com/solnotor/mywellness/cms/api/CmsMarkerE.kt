/*
 * Declares an empty interface with no members.
 */
package com.solnotor.mywellness.cms.api

interface CmsMarkerE
