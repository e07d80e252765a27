/*
 * Empty marker type for services; the client factory implements it.
 */
package com.solnotor.mywellness.data.repository.base.service

interface Service
