/*
 * Answers a create-or-edit request with fixed results rather than user input. onCreate wires four
 * buttons, two for services and two for tricks. Each click builds a new result Intent, sets
 * RESULT_OK and finishes, so the caller's onActivityResult receives it. Create buttons return a
 * freshly built entity, while edit buttons read the entity and tags the caller put in the launch
 * Intent and return them beside an altered copy.
 */
package com.privetix.findservice.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.Button
import com.privetix.base.view.activity.BaseActivity
import com.privetix.findservice.R
import com.privetix.skeleton.module.findservice.entity.ServiceEntity
import com.privetix.skeleton.module.findservice.entity.TrickEntity

class MockCreateOrEditActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.find_service_activity_mock_create_or_edit)

        mockCreateOrEditService()

        mockCreateOrEditTrick()
    }

    private fun mockCreateOrEditService() {
        // The !! throws during onCreate if the layout lacks this button.
        findViewById<Button>(R.id.mock_create_service)!!.setOnClickListener {
            val entity = ServiceEntity()
            entity.serviceName = "新增服务"
            entity.coverUrl = "/storage/emulated/0/Android/data/com.privetix.newaipai/cache/1533030083399.png"
            val intent = Intent()
            intent.putExtra("serviceEntity", entity)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        findViewById<Button>(R.id.mock_edit_service)!!.setOnClickListener {
            // Edit needs the launching Intent to carry extras holding a serviceEntity parcelable,
            // or the !! throws on click; a missing tags list just passes through as null.
            val bundle: Bundle = intent.extras!!
            val serviceEntity: ServiceEntity = bundle.getParcelable<ServiceEntity>("serviceEntity")!!
            val tagEntities: ArrayList<Parcelable>? = bundle.getParcelableArrayList("tags")

            // Only the copy is renamed and given a new cover, so the caller can compare the
            // original under serviceEntity with the edited version under editServiceEntity.
            val editServiceEntity: ServiceEntity = serviceEntity.copy().apply { serviceName = "我是新名字"; coverUrl = "/storage/emulated/0/Android/data/com.privetix.newaipai/cache/1533030083399.png" }
            // This local shadows the activity's intent property, so from here on intent means the
            // result, not the launch Intent.
            val intent = Intent()
            intent.putExtra("serviceEntity", serviceEntity)
            intent.putExtra("editServiceEntity", editServiceEntity)
            intent.putParcelableArrayListExtra("tags", tagEntities)
            intent.putParcelableArrayListExtra("edit_tags", tagEntities) // 标签不作更改
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun mockCreateOrEditTrick() {
        findViewById<Button>(R.id.mock_create_trick)!!.setOnClickListener {
            val entity = TrickEntity()
            entity.title = "我是新增的招式"
            entity.coverUrl = "/storage/emulated/0/Android/data/com.privetix.newaipai/cache/1533030083399.png"
            entity.videoUrl = "/storage/emulated/0/Android/data/com.privetix.newaipai/cache/1533030083399.png"
            val intent = Intent()
            intent.putExtra("trick", entity)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        findViewById<Button>(R.id.mock_edit_trick)!!.setOnClickListener {
            // Same precondition as the service edit path, but the incoming key is trick.
            val bundle: Bundle = intent.extras!!
            val trickEntity: TrickEntity = bundle.getParcelable<TrickEntity>("trick")!!
            // Unlike the service path, the original is altered before copying, so both returned
            // entities end with the same cover path.
            trickEntity.coverUrl = "/storage/emulated/0/Android/data/com.privetix.newaipai/cache/1533030083399.png"
            val tagEntities: ArrayList<Parcelable>? = bundle.getParcelableArrayList("tags")

            val editTrickEntity: TrickEntity = trickEntity.copy().apply { title = "我是修改后的招式" }
            editTrickEntity.coverUrl = "/storage/emulated/0/Android/data/com.privetix.newaipai/cache/1533030083399.png"
            editTrickEntity.videoUrl = "/storage/emulated/0/Android/data/com.privetix.newaipai/cache/1533030083399.png"
            val intent = Intent()
            // Edit results use trickEntity and editTrickEntity, while the create path returns
            // under trick, so the caller must read different keys per button.
            intent.putExtra("trickEntity", trickEntity)
            intent.putExtra("editTrickEntity", editTrickEntity)
            intent.putParcelableArrayListExtra("tags", tagEntities)
            intent.putParcelableArrayListExtra("edit_tags", tagEntities) // 标签不修改
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
