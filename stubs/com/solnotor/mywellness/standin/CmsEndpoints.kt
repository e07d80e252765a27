package com.solnotor.mywellness.standin

/** Stand-in server: the CMS endpoints under /cms/api. */
object CmsEndpoints {
    fun register(server: StandInServer) = with(server) {
    }
}
