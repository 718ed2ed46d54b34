package com.elrelin.fileshare.model

/**
 * A row of the transfer list (HeaderTransfer or SubItemInfo). An interface, so it adds nothing to
 * SubItemInfo's serialised form (the receiver accepts only its listed classes).
 */
interface ItemTransfer
