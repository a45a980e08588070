package com.privetix.findservice.entity

import com.privetix.skeleton.module.findservice.entity.TrickItem

/** The answer of api/move/get_edit_move_details: the trick being edited. */
class EditTrickDetail(val moveInfo: TrickItem)
